/*
 * Drives the main screen: it sets up the side-menu drawer, swaps the fragment shown in the
 * fragment holder, switches the driver between online and offline through a network request, and
 * builds the collapsible panel over the drawer. initViews waits for the drawer's first measured
 * height, stores it in totalHeight and only then shows the TASKS screen, so loadCollapseView does
 * nothing until that has happened. The current screen is held in currentFragmentEnum and
 * currentFragment, which shouldEnd, backStep and loadCollapseView read. A status change runs from
 * changeOnlineStatus through a request whose callback clears the busy flag, stops the ripple and,
 * on success only, applies the new status via setOnlineStatus.
 */
package com.quamevex.driversdk.ui.activites.main

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.CollapseViewManger
import com.quamevex.driversdk.mangers.MediaPlayerController
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.master.DriverMasterPresenter
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.utils.ColorUtil
import com.quamevex.driversdk.utils.DataPrepareUtil
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewAdapter
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.modules.MasterModule
import com.quamevex.yallowsdk.views.RippleBackground
import com.quamevex.yallowsdk.views.ViewUtil
import com.quamevex.yallowsdk.views.QuamevexDrawerLayout
import com.quamevex.yallowsdk.views.QuamevexImageView
import com.quamevex.yallowsdk.views.QuamevexTextView

class MainPresenter :
    DriverMasterPresenter() {


    /**
     * Created only by loadCollapseView, so it stays null until then; every use here goes through a
     * safe call and does nothing while it is null.
     */
    var collapseManger: CollapseViewManger? = null
    /**
     * In replaceView this is updated only when the delayed swap runs, so shouldEnd or backStep
     * called within those 250 ms still see the previous screen.
     */
    var currentFragmentEnum = FragmentIdEnum.TASKS
    /**
     * First assigned by a fragment swap; calling loadCollapseView with a null rootView before any
     * swap has committed throws UninitializedPropertyAccessException.
     */
    lateinit var currentFragment: MasterFragment
    /**
     * True while an online or offline request is in flight; changeOnlineStatus ignores taps until
     * a response callback resets it.
     */
    private var requestOnline = false
    /**
     * -1 means the drawer has not been measured yet; loadCollapseView returns early while it holds
     * -1.
     */
    var totalHeight = -1

    fun initViews(mainActivity: MainActivity) {
        mainActivity.findViewById<RecyclerView>(R.id.mainActivityDrawerRecycleView).layoutManager =
            LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false)
        mainActivity.findViewById<RecyclerView>(R.id.mainActivityDrawerRecycleView).adapter =
            MasterRecycleViewAdapter(mainActivity, DataPrepareUtil.loadSideMenuArrayList())
        // measuredHeight is 0 before the first layout pass, so the height is read only once it is
        // positive, and the first screen is shown at that point.
        mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).measuredHeight > 0) {
                        totalHeight =
                            mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).measuredHeight
                        mainActivity.findViewById<RelativeLayout>(R.id.mainActivityCollapseView).viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                        replaceView(mainActivity, FragmentIdEnum.TASKS)
                    }

                }
            })


        // Sizes the navigation panel to the full screen width in pixels.
        mainActivity.findViewById<RelativeLayout>(R.id.navigation).layoutParams.width =
            readScreenWidth(mainActivity)
        // An empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching views below.
        mainActivity.findViewById<RelativeLayout>(R.id.navigation).setOnClickListener {}
        mainActivity.findViewById<ImageView>(R.id.sideMenuCLose).setOnClickListener {
            mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).closeDrawer(
                Gravity.START
            )
        }
        mainActivity.findViewById<ImageView>(R.id.sideMenuIcon).setOnClickListener {
            mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).closeDrawer(
                Gravity.START
            )
            replaceView(mainActivity, FragmentIdEnum.SETTINGS)

        }
    }

    fun replaceView(
        mainActivity: MainActivity,
        fragmentIdEnum: FragmentIdEnum,
        masterModule: MasterModule? = null
    ) {


        // Screens other than TASKS get the panel expanded and its callbacks cleared; on TASKS the
        // panel is left as it is.
        if (fragmentIdEnum != FragmentIdEnum.TASKS) {
            collapseManger?.expand()
            collapseManger?.clearCallbacks()

        }
        mainActivity.findViewById<CardView>(R.id.masterTaskFragmentSwipeCardView).visibility =
            if (fragmentIdEnum == FragmentIdEnum.TASKS) View.VISIBLE else View.GONE
        replaceCurrentFragment(mainActivity, fragmentIdEnum, masterModule)

        // Runs straight away, before the delayed swap below takes place.
        collapseManger?.previousY = -1
    }

    private fun replaceCurrentFragment(
        mainActivity: MainActivity,
        fragmentIdEnum: FragmentIdEnum,
        masterModule: MasterModule?
    ) {
        // The swap runs 250 ms later on the looper of the calling thread, so the fields above
        // change only then.
        Handler().postDelayed({
            try {
                currentFragmentEnum = fragmentIdEnum
                currentFragment = fragmentIdEnum.getFragment()
                // The module is stored under the key "Object"; a null module is stored as null.
                var bundle = Bundle()
                bundle.putSerializable("Object", masterModule)
                currentFragment.arguments = bundle
                // commitNow runs the transaction synchronously and throws if the activity state is
                // already saved, which the catch below retries.
                mainActivity.supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.mainActivityFragmentHolder,
                        currentFragment
                    ).commitNow()
            } catch (_: Exception) {
                // Any exception schedules the same swap again 250 ms later, and this repeats until
                // a commit succeeds or the activity is destroyed.
                if (!mainActivity.isDestroyed)
                    replaceCurrentFragment(mainActivity, fragmentIdEnum, masterModule)

            }
        }, 250)
    }

    /**
     * Same swap as replaceCurrentFragment but done at once, with no delay, no retry and no change
     * to the collapse panel; an exception from commitNow reaches the caller.
     */
    fun replaceViewWithoutAnimation(
        mainActivity: MainActivity,
        fragmentIdEnum: FragmentIdEnum,
        masterModule: MasterModule? = null
    ) {


        currentFragmentEnum = fragmentIdEnum
        currentFragment = fragmentIdEnum.getFragment()
        var bundle = Bundle()
        bundle.putSerializable("Object", masterModule)
        currentFragment.arguments = bundle
        mainActivity.findViewById<CardView>(R.id.masterTaskFragmentSwipeCardView).visibility =
            if (currentFragmentEnum == FragmentIdEnum.TASKS) View.VISIBLE else View.GONE

        mainActivity.supportFragmentManager
            .beginTransaction()
            .replace(R.id.mainActivityFragmentHolder, currentFragment)
            .commitNow()
    }

    /**
     * True only while the TASKS screen is current.
     */
    fun shouldEnd() = currentFragmentEnum == FragmentIdEnum.TASKS

    /**
     * Moves to the screen returned by backStep() of the current one, through the delayed path and
     * with no module.
     */
    fun backStep(mainActivity: MainActivity) = replaceView(
        mainActivity,
        currentFragmentEnum.backStep(),
    )

    /**
     * The shared online flag is set first; changeOnlineStatus reads it to choose the direction of
     * the next request.
     */
    fun setOnlineStatus(mainActivity: MainActivity, isOnline: Boolean) {
        FireBaseManager.instance.online = (isOnline)
        val imageView = mainActivity.findViewById<QuamevexImageView>(R.id.dashbordFragmntImage)
        if (isOnline)
            imageView.loadRGBImage()
        else
            imageView.loadGrayImage()
        mainActivity.findViewById<CardView>(R.id.masterTaskFragmentImageHolder).setCardBackgroundColor(
            Color.parseColor(if (isOnline) ColorUtil.colorPrimery else ColorUtil.colorBlcak)
        )
        mainActivity.findViewById<QuamevexTextView>(R.id.onlineShadow).visibility =
            if (isOnline) View.GONE else View.VISIBLE
        mainActivity.findViewById<QuamevexTextView>(R.id.mainActivityOnlineStatus).setText(if (isOnline) R.string.online else R.string.offline)
        mainActivity.findViewById<QuamevexTextView>(R.id.mainActivityOnlineStatus).setTextColor(
            mainActivity.resources.getColor(if (isOnline) android.R.color.black else android.R.color.white)
        )
        // Going offline clears the map; going online initializes it again.
        val mapManger = mainActivity.mapManger

        if (!isOnline) {
            mapManger.clearMap()
        } else {
            mapManger.initMap(mainActivity)
        }
        // Media playback is started only on the way online.
        if (isOnline)
            MediaPlayerController.instance.startMediaPlayerControllerOnce(mainActivity)

    }

    /**
     * The direction comes from the current flag: when offline, initializeOnline is sent with a
     * callback that applies online = true, and when online, initializeOffline with online = false.
     */
    fun changeOnlineStatus(mainActivity: MainActivity) {
        if (requestOnline)
            return
        MediaPlayerController.instance.singleVibrate(mainActivity)
        // Set before the request goes out and cleared only inside a response callback; if no
        // callback ever fires, later taps stay ignored.
        requestOnline = true
        val retrofitMangerCaller = RetrofitMangerCaller()
        mainActivity.findViewById<RippleBackground>(R.id.activityRipple).startRippleAnimation()
        if (!FireBaseManager.instance.online) {
            retrofitMangerCaller.callRequest(
                retrofitMangerCaller.initializeOnline(),
                loadStatusResponse(mainActivity, true)
            )
        } else {
            retrofitMangerCaller.callRequest(
                retrofitMangerCaller.initializeOffline(),
                loadStatusResponse(mainActivity, false)
            )
        }
    }

    /**
     * Each of the three callbacks clears requestOnline and stops the ripple; only onSuccess
     * changes the status and starts the main service, so a failed request leaves the status as it
     * was.
     */
    private fun loadStatusResponse(
        mainActivity: MainActivity,
        isOnline: Boolean
    ): MasterResponse<DefaultModule> {
        return object : MasterResponse<DefaultModule> {
            override fun onSuccess(responseObject: DefaultModule) {
                requestOnline = false
                // Posted to the view so the ripple calls run on the UI thread, whatever thread the
                // callback arrives on.
                mainActivity.findViewById<RippleBackground>(R.id.activityRipple).post {
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple)
                        .restartRippleAnimation()
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple)
                        .stopRippleAnimation()
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple).clearAnimation()

                }
                setOnlineStatus(mainActivity, isOnline)
                DriverApplication.masterApplication.startMainService()
            }

            override fun onNetworkFail(exception: Throwable) {
                requestOnline = false
                mainActivity.findViewById<RippleBackground>(R.id.activityRipple).post {
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple)
                        .restartRippleAnimation()
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple)
                        .stopRippleAnimation()
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple).clearAnimation()

                }
            }

            override fun onResponseError(defaultBody: DefaultModule) {
                requestOnline = false
                mainActivity.findViewById<RippleBackground>(R.id.activityRipple).post {
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple)
                        .restartRippleAnimation()
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple)
                        .stopRippleAnimation()
                    mainActivity.findViewById<RippleBackground>(R.id.activityRipple).clearAnimation()

                }
            }

        }
    }

    fun initFullScreen(mainActivity: MainActivity) {
        loadTransparentStatusBar(mainActivity)
        loadFullScreen(mainActivity)

        val window = mainActivity.window
        // The light status bar flag is applied only on API 23 and above; below that only the two
        // helper calls take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //light mode
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun readScreenWidth(activity: MainActivity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * A middleStep of -1.0 means no middle step is added to the panel's stops.
     */
    fun loadCollapseView(mainActivity: MainActivity, rootView: View?, middleStep: Double = -1.0) {
        if (totalHeight == -1)
            return
        // The panel's collapsed height is 90 dp, or 120 dp when the current list is null or empty.
        var listHeight = 90f
        if ((FireBaseManager.instance.loadCurrentList()?.size
                ?: 0) == 0
        )
            listHeight =
                120f

        val heightPx = ViewUtil.fromDpToPx(listHeight)
        // The dp height is turned into pixels and then into a ratio of the drawer's measured
        // height.
        val ratio = CollapseViewManger.fromHeightToRatio(
            heightPx,
            mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).measuredHeight
        )
        // With no rootView given, the current fragment's root view is used, and a null one throws
        // here.
        val root = rootView ?: currentFragment.rootView!!
        // For example, middleStep -1.0 gives stops [ratio, 0.2], and middleStep 0.5 gives [ratio,
        // 0.5, 0.2].
        val middleStepArray =
            if (middleStep == -1.0) doubleArrayOf(ratio, 0.2) else doubleArrayOf(
                ratio,
                middleStep, 0.2
            )
        collapseManger = CollapseViewManger(
            mainActivity.findViewById<RelativeLayout>(R.id.mainActivityCollapseView)!!,
            middleStepArray,
            mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).measuredHeight,
            *arrayOf(
                mainActivity.findViewById<RelativeLayout>(R.id.mainActivityCollapseView),
                root
            )
        )
        // Animates to the middle stop only when one was supplied.
        if (middleStep != -1.0)
            collapseManger?.animateToMiddleStep()

        // The activity is made the listener only after the manager is built, so it hears no events
        // raised during construction.
        collapseManger?.collapseListener = mainActivity

    }


}
