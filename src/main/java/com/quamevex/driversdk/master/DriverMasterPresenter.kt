/*
 * Presenter shared by the driver screens: it logs out, switches the language and shows or hides
 * the soft keyboard. It reaches the application's profile through
 * DriverApplication.masterApplication.
 */
package com.quamevex.driversdk.master

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.DriverProfile
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.MasterPresenter

open class DriverMasterPresenter : MasterPresenter() {

    /**
     * Ends the session on the back end and this device: Firebase listeners and the main service stop, the task
     * lists empty and a fresh profile keeps only the brand, language and FCM token.
     */
    fun logout() {
        val application = DriverApplication.masterApplication
        // No response handler is passed, and the local cleanup below does not depend on the reply.
        RetrofitMangerCaller().run { callRequest(initializeLogout()) }
        FireBaseManager.instance.stopReadFireBase()
        FireBaseManager.instance.clearAllData()
        application.stopMainService()
        val old = application.profile
        // All other fields return to their defaults, such as orderId -1, status AVAILABLE and a
        // new user module.
        application.profile = DriverProfile().apply { masterBrand = old.masterBrand; language = old.language; fcmToken = old.fcmToken }
        // Saved after the swap so the stored profile is the logged-out one.
        application.saveProfile()
    }

    fun setLanguage(activity: MasterActivity, language: String) {
        DriverApplication.masterApplication.profile.language = language
        // loadLocale, inherited from MasterPresenter, runs only after the profile already holds
        // the new language code.
        loadLocale()
    }

    fun showSoftKeybord(activity: MasterActivity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSoftKeyboard(activity: MasterActivity) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }
}
