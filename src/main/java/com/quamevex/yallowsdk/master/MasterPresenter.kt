package com.quamevex.yallowsdk.master

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.modules.MasterBrand
import java.util.Locale

open class MasterPresenter {

    /**
     * Requests go out with the brand's own api key once it has one.
     */
    fun loadBrand(brand: MasterBrand) {
        if (brand.api_key.isNotEmpty()) MasterApplication.masterApplication.apiKey = brand.api_key
    }

    /**
     * Applies the profile's language to the app's resources and to the default locale.
     */
    fun loadLocale() {
        val locale = Locale(MasterApplication.masterApplication.profile.language)
        Locale.setDefault(locale)
        val resources = MasterApplication.masterApplication.resources
        resources.updateConfiguration(Configuration(resources.configuration).apply { setLocale(locale) }, resources.displayMetrics)
    }

    fun loadTransparentStatusBar(activity: MasterActivity) {
        activity.window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    // The content is laid out under the system bars.
    fun loadFullScreen(activity: MasterActivity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}
