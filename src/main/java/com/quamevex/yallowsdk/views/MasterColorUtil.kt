/*
 * Holds the SDK's primary colour and builds rounded button backgrounds from it.
 */
package com.quamevex.yallowsdk.views

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object MasterColorUtil {

    /**
     * The literal is out of Int's range, so toInt keeps its bits as an ARGB Int.
     */
    const val PRIMARY = 0xFFFFD500.toInt()

    /**
     * A primary-coloured background with corners of radius dp.
     */
    fun getButtonDefault(radius: Float): Drawable = GradientDrawable().apply {
        cornerRadius = ViewUtil.fromDpToPx(radius).toFloat()
        setColor(PRIMARY)
    }
}
