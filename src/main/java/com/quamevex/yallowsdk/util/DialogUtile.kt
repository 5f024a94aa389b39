/*
 * Builds the progress dialog that MasterActivity shows and hides.
 */
package com.quamevex.yallowsdk.util

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

object DialogUtile {

    /**
     * A spinner on a transparent, undismissable dialog, not shown yet.
     */
    fun setUpProgressDialog(activity: Activity): Dialog = Dialog(activity).apply {
        // Has to come before setContentView, because window features are fixed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(activity))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
