/*
 * A horizontal bar whose swap icon the user drags left or right to trigger actions through a
 * SwapListener. init inflates the layout, reads isSingleSwap and waits for the first non-zero
 * width, then records parentWidth and places the icon at initPlace. onTouch moves the icon with
 * the finger, clamped to the bar, and fires at most one completion callback per drag when the
 * finger passes the outer 15% at either end. On release the icon animates back; onAnimationEnd
 * then fixes its position, calls onSwipeReset and clears statusSwiped. loadSwapStatus sets the
 * texts and the mode from the profile status.
 */
package com.quamevex.driversdk.ui.views.yallowswapbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.ViewQuamevexSwapBarBinding
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.yallowsdk.views.ViewUtil
import com.quamevex.yallowsdk.views.QuamevexTextView

class QuamevexSwapBar(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnTouchListener, Animation.AnimationListener {


    /**
     * A value of 0 means the bar has not been measured yet; resetView uses this to decide whether
     * to wait for layout.
     */
    var parentWidth = 0

    private var initPlace = 0f

    var swapListener: SwapListener? = null

    /**
     * Blocks further completion callbacks until the return animation ends, including during the
     * 500 ms animation.
     */
    var statusSwiped = false
    /**
     * With parentWidth 400, the right completion fires when x > 340 and the left completion when x
     * < 60.
     */
    val ratio = 0.15
    var isSingleSwap = false


    init {
        attrs?.let {
            isSingleSwap = context?.theme?.obtainStyledAttributes(
                attrs,
                R.styleable.QuamevexSwapBar,
                0,
                0
            )?.run {
                // Defaults to false when the attribute is absent; the TypedArray is recycled right
                // after it is read.
                getBoolean(R.styleable.QuamevexSwapBar_isSingleSwap, false).also { recycle() }
            }!!
        }


        val binding = DataBindingUtil.inflate<ViewQuamevexSwapBarBinding>(
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, R.layout.view_quamevex_swap_bar, this, true
        )
        resetView()
        binding.viewQuamevexSwapBarSwapIcon.setOnTouchListener(this)
    }


    fun resetView() {
        if (parentWidth == 0)
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout can report a zero width, so the listener stays registered until the
                    // width is real and then removes itself, which makes it run once.
                    if (width != 0) {//wait until width was not zero
                        parentWidth = width

                        calcuateInitPlace()
                        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).x = initPlace

                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                    }
                }
            })
        else {

            // Once the width is known, the stored initPlace is reused without being recomputed,
            // which is why reloadSwap calls calcuateInitPlace before resetView.
            findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).x = initPlace
        }


    }

    /**
     * In double mode the icon is centred: with a 400px bar and an 80px icon, initPlace is 200 − 40
     * = 160. In single mode it sits 10dp from the left.
     */
    fun calcuateInitPlace() {
        initPlace =
            if (isSingleSwap)
                ViewUtil.fromDpToPx(10f).toFloat()
            else
                (parentWidth / 2f - findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).width / 2)
    }


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Touch x within the bar minus half the icon width, so the icon sits centred under the
        // finger.
        val barX = IntArray(2).also { getLocationOnScreen(it) }[0]
        var x = event!!.rawX - barX - findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).width / 2
        when (event.action and MotionEvent.ACTION_MASK) {

            // statusSwiped is not cleared here; it is cleared only when the return animation
            // finishes.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startAnimationTranslateAnimation()
                return true
            }

            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {

                // Inside the range the icon follows the finger. Past the right edge it is pinned
                // at parentWidth minus the icon width, and otherwise it is set to this.left.
                if (x < this.parentWidth - findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).width && x > this.left - ViewUtil.fromDpToPx(
                        10f
                    )
                ) {
                    findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).x = x
                } else if (x >= this.parentWidth - findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).width) {
                    findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).x =
                        parentWidth.toFloat() - findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).width
                } else {
                    findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).x = this.left.toFloat()
                }
                if (!statusSwiped) {
                    // Completion is tested against the unclamped finger position, not the icon's
                    // clamped x.
                    if (x > this.parentWidth * (1 - ratio)) {
                        swapListener?.onSwipeRightComplete()
                        statusSwiped = true
                    }
                    // In single mode only the right swipe can complete.
                    if (x < parentWidth * ratio && !isSingleSwap) {
                        swapListener?.onSwipeLeftComplete()
                        statusSwiped = true
                    }
                }
                return true
            }

            else -> {
                return true
            }
        }


    }


    private fun startAnimationTranslateAnimation() {

        val fromPos = findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).x
        val toPos = this.initPlace
        // The animation moves only the drawn offset, from the current x back to initPlace.
        // fillAfter keeps it in place until onAnimationEnd clears it and sets the real x, so the
        // icon does not flash at its old spot.
        val anim = TranslateAnimation(0f, toPos - fromPos, 0f, 0f)
        anim.duration = 500
        anim.fillAfter = true
        anim.setAnimationListener(this)
        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).startAnimation(anim)


    }

    override fun onAnimationEnd(animation: Animation?) {
        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).clearAnimation()

        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).x = this.initPlace
        swapListener?.onSwipeReset()
        statusSwiped = false


    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }


    fun loadSwapText(rightText: String, leftText: String = "") {
        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarLeftTextView).text = leftText

        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarRightTextView).text = rightText
    }

    /**
     * The default argument keeps the current mode; it recomputes initPlace first so resetView
     * places the icon correctly.
     */
    fun reloadSwap(singleSwap: Boolean = isSingleSwap) {
        this.isSingleSwap = singleSwap
        calcuateInitPlace()
        resetView()
        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarLeftTextView).visibility = if (isSingleSwap) View.GONE else View.VISIBLE

        findViewById<ImageView>(R.id.viewQuamevexSwapBarRedArrows).visibility = if (isSingleSwap) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.viewQuamevexSwapBarLinearLayout).weightSum = (if (isSingleSwap) 3 else 5).toFloat()
    }

    fun loadSwapStatus() {

        val status = DriverApplication.masterApplication.profile.getStatusEnum()

        // A cancel name of -1 means there is no left label, so the left text is set to blank.
        val text: String = if (status.getCancelName() == -1) "" else context.getString(status.getCancelName())
        reloadSwap(status.singleSwap())


        context.getString(status.getActionName()).let {
            loadSwapText(it, text)
        }


    }

    fun loadPendingSwapTime(time: Long) {
        // Shows the time formatted with the "ss" pattern as the icon's text.
        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).text = DateUtil.longToDate(time, "ss")
    }

    fun loadActiveSwapTime() {
        findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon).text = ""

    }


}
