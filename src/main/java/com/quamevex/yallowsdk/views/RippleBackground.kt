/*
 * A layout that animates a fixed set of coloured circles centred behind its children. On a loop,
 * each circle grows to four times its size while fading out. The circles' starts are staggered, so
 * they follow one another.
 */
package com.quamevex.yallowsdk.views

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * Circles that grow and fade out from the centre, behind the children.
 */
class RippleBackground(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val ripples = List(RIPPLES) {
        View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(MasterColorUtil.PRIMARY)
            }
            // Hidden until startRippleAnimation runs, so nothing shows before the animation
            // starts.
            visibility = INVISIBLE
        }
    }

    private val animators = ripples.mapIndexed { index, ripple ->
        ObjectAnimator.ofPropertyValuesHolder(
            ripple,
            PropertyValuesHolder.ofFloat(SCALE_X, 1f, 4f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 4f),
            PropertyValuesHolder.ofFloat(ALPHA, 0.6f, 0f)
        ).apply {
            duration = DURATION
            repeatCount = ValueAnimator.INFINITE
            // With 3 ripples and 3000 ms, the delays are 0, 1000 and 2000 ms, which spaces the
            // circles evenly over one cycle.
            startDelay = index * DURATION / RIPPLES
        }
    }

    init {
        val size = ViewUtil.fromDpToPx(60f)
        // Inserting at index 0 keeps the circles beneath the layout's own children, which
        // inflation adds after the constructor.
        ripples.forEach { addView(it, 0, LayoutParams(size, size).apply { addRule(CENTER_IN_PARENT) }) }
    }

    fun startRippleAnimation() {
        ripples.forEach { it.visibility = VISIBLE }
        animators.forEach { it.start() }
    }

    fun stopRippleAnimation() {
        animators.forEach { it.cancel() }
        ripples.forEach { it.visibility = INVISIBLE }
    }

    fun restartRippleAnimation() {
        // Cancelling first resets each animator, so the stagger starts over from the first circle.
        stopRippleAnimation()
        startRippleAnimation()
    }

    companion object {
        private const val RIPPLES = 3
        private const val DURATION = 3000L
    }
}
