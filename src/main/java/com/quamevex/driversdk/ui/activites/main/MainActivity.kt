/*
 * MainActivity is the driver's main screen: it binds the user profile to the layout, sets up the
 * map and the presenter, and observes FireBaseManager's pendingList with itself as the observer.
 * onChanged sends a Boolean to the presenter as the online status and switches to the tasks view
 * when a non-empty list arrives. The lifecycle callbacks forward to the map view and set or clear
 * DriverApplication.mainActivity. Navigation, back handling and the current fragment all live in
 * mainPresenter, so this class mostly routes events to it.
 */
package com.quamevex.driversdk.ui.activites.main

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.ActivityMainBinding
import com.quamevex.driversdk.mangers.CollapseViewManger
import com.quamevex.driversdk.mangers.MediaPlayerController
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import com.quamevex.driversdk.ui.fragments.tasks.TaskFragment
import com.quamevex.driversdk.utils.Constants
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.driversdk.utils.MapManger
import com.quamevex.driversdk.utils.PhoneUtil
import com.quamevex.yallowsdk.views.QuamevexButton
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : DriverMasterActivity(),
    Observer<Any>,
    CollapseViewManger.CollapseListener {




    // Set up in onCreate through initMap(this), before map.onCreate receives the saved state.
    val mapManger = MapManger()



    override fun onExpand() {
        super.onExpand()
    }






    override fun onMeddleState() {
        super.onMeddleState()
    }


    // Assigned in onCreate; onResume reads it again and relies on onCreate having run first.
    lateinit var binding: ActivityMainBinding


    // Holds the one info dialog; it is null while none is open, and both of its close paths reset
    // it so the next call builds a dialog with the new message.
    private var infoDialog: Dialog? = null






    val mainPresenter = MainPresenter()

    override var screenName: String = "Main Activity"

    // initFullScreen runs before super.onCreate, and the content view is set before initViews and
    // the synthetic views (map, images) are touched, because those views come from the inflated
    // layout.
    override fun onCreate(savedInstanceState: Bundle?) {


        mainPresenter.initFullScreen(this)
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_main
        )


        binding.user = DriverApplication.masterApplication.profile.getUserModule()

        mainPresenter.initViews(this)
        // Observed with this activity as lifecycle owner; onDestroy also removes the observer
        // explicitly.
        FireBaseManager.instance.pendingList.observe(this, this)
        mapManger.initMap(this)
        map.onCreate(savedInstanceState)

        dashbordFragmntImage.loadImageFromUrl(DriverApplication.masterApplication.profile.userModule.photo)
        dashbordFragmntImage.setOnClickListener {
            mainPresenter.changeOnlineStatus(this)
        }
        FireBaseManager.instance.addGeneralListener()

        mainActivityLogo.loadImageFromUrl(DriverApplication.masterApplication.profile.masterBrand.logo)
    }


    fun onSideMenuClick(view: View) {

        mainActivityDrawerLayout.openDrawer(Gravity.START)
    }

    override fun onNewIntent(intent: Intent?) {

        super.onNewIntent(intent)

        // The extra defaults to false, so an intent without it only stops the media player and
        // re-registers the activity.
        if (intent != null && intent.getBooleanExtra(Constants.EXTRA_SHOW_TASKS, false)) {
            mainPresenter.replaceView(this, FragmentIdEnum.TASKS)
            intent.removeExtra(Constants.EXTRA_SHOW_TASKS)
        }

        MediaPlayerController.instance.stopMediaPlayerController()
        DriverApplication.mainActivity = this


    }


    fun onNotificationClicked(view: View) {
        mainPresenter.replaceView(this, FragmentIdEnum.NOTIFICATIONS)
    }


    fun onSupportClicked(view: View) {
        PhoneUtil.goTocallActivity(this, (DriverApplication.masterApplication.profile.masterBrand as com.quamevex.driversdk.modules.Brand).support_number)
    }

    fun logout(view: View?) {
        mainPresenter.logout()
        finish()
        startActivity(Intent(this, LoginActivity::class.java))

    }

    override fun onBackPressed() {

        // The presenter decides whether back leaves the activity or steps back through its own
        // views.
        if (mainPresenter.shouldEnd()) {
            super.onBackPressed()
        } else {
            mainPresenter.backStep(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // mainActivity is set here and in onNewIntent and cleared in onStop and onDestroy, so it
        // is non-null only between resume and stop.
        DriverApplication.mainActivity = this
        map.onResume()
        mainPresenter.setOnlineStatus(this, FireBaseManager.instance.online)

        binding.user = DriverApplication.masterApplication.profile.getUserModule()
        displayLocationSettingsRequest()
    }

    override fun onStop() {
        super.onStop()
        map.onStop()
        DriverApplication.mainActivity = null


    }

    // Only a Boolean or an ArrayList with at least one element changes anything; for example, an
    // empty list or any other type leaves the current view as it is.
    override fun onChanged(value: Any?) {
        if (value is Boolean) {
            //this here is online status change
            mainPresenter.setOnlineStatus(this, value)
        } else {
            if (value is ArrayList<*> && value.size != 0) {
                mainPresenter.replaceView(this, FragmentIdEnum.TASKS)
            }
        }
    }

    // The media player starts on every call, even when the dialog is already showing; msg is used
    // only when a dialog is created, so a second message arriving while one is open is not
    // displayed.
    fun showImportantDialog(msg: String) {
        MediaPlayerController.instance.startMediaPlayerController(this)
        if (infoDialog == null) {
            infoDialog = DriverDialogUtil.setUpInfoDialog(this, msg)
        }

        if (infoDialog!!.isShowing) {
            return
        }
        infoDialog!!.show()




        // dismiss() also fires the dismiss listener below, so after an OK click the player is
        // stopped and the field cleared twice.
        infoDialog!!.findViewById<QuamevexButton>(R.id.dialogInfoOK).setOnClickListener {
           infoDialog?.dismiss()
            infoDialog = null
            MediaPlayerController.instance.stopMediaPlayerController()

        }
        infoDialog!!.setOnDismissListener {
            MediaPlayerController.instance.stopMediaPlayerController()
            infoDialog = null

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
        DriverApplication.mainActivity = null
        FireBaseManager.instance.pendingList.removeObserver(this)

    }

    override fun onLowMemory() {
        super.onLowMemory()
        map.onLowMemory()

    }


    override fun onBarcodeChange() {
        super.onBarcodeChange()

        // Barcode and image changes reach only a TaskFragment; any other current fragment ignores
        // them.
        if (mainPresenter.currentFragment is TaskFragment) {
            (mainPresenter.currentFragment as TaskFragment).onBarcodeChange()
        }
    }

    override fun onImageChange() {
        super.onImageChange()
        if (mainPresenter.currentFragment is TaskFragment) {
            (mainPresenter.currentFragment as TaskFragment).onImageChange()
        }
    }

    override fun onCollapse() {
        // Returns early when tasks are already shown, so collapsing does not replace the tasks
        // view with a new one.
        if (mainPresenter.currentFragmentEnum.equals(FragmentIdEnum.TASKS)) return
        mainPresenter.replaceView(this, FragmentIdEnum.TASKS)

    }





}
