/*
 * Supplies colour constants and builds drawables painted in them. The drawables are flat circles
 * from GradientDrawable or tinted copies of icon resources loaded through the application context.
 */
package com.quamevex.driversdk.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R

/**
 * The app's colours as "#RRGGBB" strings, and drawables painted in them.
 */
object ColorUtil {
    const val colorPrimery = "#FFD500"
    const val colorBlcak = "#000000"
    @JvmStatic val colorWight = "#FFFFFF"
    @JvmStatic val textcolorBlack = "#212121"
    @JvmStatic val textcolorInfo = "#9E9E9E"

    @JvmStatic fun getColorPrimery() = colorPrimery
    @JvmStatic fun getColorBlcak() = colorBlcak

    fun loadPrimeryCircle(): Drawable = circle(colorPrimery)
    fun loadBlackCircle(): Drawable = circle(colorBlcak)
    fun loadNotification(color: String): Drawable? = tinted(android.R.drawable.ic_popup_reminder, color)
    fun getTaskIcon(): Drawable? = tinted(R.drawable.menu_tasks_icon, colorBlcak)
    fun loadBillingIcon(): Drawable? = tinted(R.drawable.total_orders, colorBlcak)
    fun getHistoryIcon(): Drawable? = tinted(R.drawable.menu_history_icon, colorBlcak)
    fun getRatingIcon(): Drawable? = tinted(R.drawable.menu_rating_icon, colorBlcak)

    private fun circle(color: String) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // Color.parseColor throws on a malformed string, so every colour passed in must be in a
        // form it accepts, such as #RRGGBB.
        setColor(Color.parseColor(color))
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other uses of the
     * same resource. The result is null if the resource cannot be loaded.
     */
    private fun tinted(res: Int, color: String) =
        ContextCompat.getDrawable(DriverApplication.masterApplication, res)?.mutate()?.apply { setTint(Color.parseColor(color)) }
}
