/*
 * Helpers that convert dp to pixels and apply padding and typeface styles to views.
 */
package com.quamevex.yallowsdk.views

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import kotlin.math.roundToInt

object ViewUtil {

    /**
     * Uses the system display density, rounded; at density 2.5, 10 dp gives 25 px.
     */
    fun fromDpToPx(dp: Float) = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    // style is a Typeface style such as Typeface.BOLD.
    fun setFont(context: Context, view: TextView, style: Int) = view.setTypeface(view.typeface, style)

    fun setPaddingInDP(view: View, dp: Int) = fromDpToPx(dp.toFloat()).let { view.setPadding(it, it, it, it) }
}
