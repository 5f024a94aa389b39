/*
 * Base activity for the SDK's screens. It gives each screen a context in the profile's language,
 * reports screenName to Mixpanel from onCreate, and offers toasts and one reusable progress dialog
 * per activity. A subclass's screenName must be set by the time onCreate runs, because it is read
 * only there.
 */
package com.quamevex.yallowsdk.master

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.maneger.mixpanel.PushToMixpanel
import com.quamevex.yallowsdk.util.DialogUtile
import java.util.Locale

open class MasterActivity : AppCompatActivity() {

    /**
     * Tracked to Mixpanel when the screen is created.
     */
    open var screenName = ""

    /**
     * Read from the application on each access rather than held by the activity.
     */
    open val masterPresenter: MasterPresenter
        get() = MasterApplication.masterApplication.masterPresenter

    /**
     * The progress dialog, created on the first showProgressDialog.
     */
    var dialog: Dialog? = null

    // Every screen uses the profile's language.
    override fun attachBaseContext(newBase: Context) {
        // Set before the activity has resources, so all of its layouts and strings resolve in that
        // language.
        val configuration = Configuration().apply { setLocale(Locale(MasterApplication.masterApplication.profile.language)) }
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushToMixpanel.newPushData(MasterApplication.masterApplication.mMixpanel).pushScreen(screenName)
    }

    open fun showToast(msg: Int) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    open fun showToast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /**
     * Calling this while the dialog is already showing shows the same dialog again, so a single
     * hide dismisses it.
     */
    fun showProgressDialog() {
        (dialog ?: DialogUtile.setUpProgressDialog(this).also { dialog = it }).show()
    }

    fun hideProgressDialog() {
        dialog?.dismiss()
    }
}
