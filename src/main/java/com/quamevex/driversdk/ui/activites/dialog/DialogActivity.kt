/*
 * Shows a message in a full-width popup-style activity, with a button that opens the main screen
 * with its task list shown. The caller can pass the text in the EXTRA_MESSAGE string extra.
 * Without that extra, the layout's own description text stays.
 */
package com.quamevex.driversdk.ui.activites.dialog

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.ActivityDialogBinding
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.utils.Constants
import com.quamevex.yallowsdk.views.QuamevexTextView

class DialogActivity : DriverMasterActivity() {
    override var screenName: String = "Dialog Activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DataBindingUtil.setContentView<ActivityDialogBinding>(this, R.layout.activity_dialog)

        // Copying the current window attributes first keeps everything else about the window and
        // changes only its size: full width, with the height fitted to the content.
        val layoutParams = WindowManager.LayoutParams()
        val window = window
        layoutParams.copyFrom(window.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams

        if (intent.hasExtra("EXTRA_MESSAGE")) {
            findViewById<QuamevexTextView>(R.id.activityDialogDescription).text = intent.getStringExtra("EXTRA_MESSAGE")
        }

        findViewById<QuamevexTextView>(R.id.activityDialogViewApp).setOnClickListener { view ->
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(Constants.EXTRA_SHOW_TASKS, true)
            startActivity(intent)
            // Closes the popup so that going back from the main screen does not return to it.
            finish()
        }
    }
}
