/*
 * Loads the COD client list and then runs a filter dialog where the user picks a client and a
 * from/to date range. requestClients shows a progress dialog and fetches the clients. Only on
 * success does it open the filter dialog. showFilterDialog wires the two date rows to
 * showFromDateDialog, which writes each picked date back into both the dialog and the fragment's
 * fromDate or toDate.
 */
package com.quamevex.driversdk.ui.fragments.billing.cod

import android.app.DatePickerDialog
import android.app.Dialog
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModel
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.util.DialogUtile
import com.quamevex.yallowsdk.views.QuamevexTextView
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class CODViewModel : ViewModel() {

    fun requestClients(fragment: CODFragment) {

        // fragment.activity!! throws if the fragment is detached, so this must be called while the
        // fragment is attached.
        val dialog = DialogUtile.setUpProgressDialog(fragment.activity!!)
        dialog.show()

        val caller = RetrofitMangerCaller()

        caller.callRequest(caller.initializeCodClients(), object : MasterResponse<HashMap<String, Cod.Client>> {
            // Both failure callbacks only dismiss the spinner; no filter dialog appears and
            // nothing is reported to the user here.
            override fun onResponseError(defaultBody: DefaultModule) {
                dialog.dismiss()
            }

            override fun onNetworkFail(exception: Throwable) {
                dialog.dismiss()
            }

            override fun onSuccess(responseObject: HashMap<String, Cod.Client>) {
                dialog.dismiss()
                showFilterDialog(fragment, responseObject)
            }
        })
    }


    private fun showFilterDialog(fragment: CODFragment, responseObject: HashMap<String, Cod.Client>) {
        // The list handed to the dialog starts with one entry named from R.string.all, followed by
        // the fetched clients in HashMap iteration order, which is unsorted, so index 0 is always
        // that entry.
        val dialog = DriverDialogUtil.setUpCodFilterDialog(fragment.activity as MasterActivity, ArrayList<Cod.Client>().apply {
            add(Cod.Client().apply {
                name = this.getString(R.string.all)
            })
            addAll(responseObject.values)
        }, fragment)

        // Seeds the fragment's range from the text the dialog shows when built, so fromDate and
        // toDate are set even if the user never opens a picker.
        fragment.fromDate = dialog.findViewById<QuamevexTextView>(R.id.dialogFilterCodFromDate).text.toString()
        fragment.toDate = dialog.findViewById<QuamevexTextView>(R.id.dialogFilterCodToDate).text.toString()

        dialog.findViewById<RelativeLayout>(R.id.dialogFilterCodFrom).setOnClickListener {
            this.showFromDateDialog(fragment, dialog)
        }

        dialog.findViewById<RelativeLayout>(R.id.dialogFilterCodTo).setOnClickListener {
            // The same picker method serves both rows; fromSelection = false makes it target the
            // To field and fragment.toDate instead.
            this.showFromDateDialog(fragment, dialog, fromSelection = false)
        }

        dialog.show()
    }

    private fun showFromDateDialog(fragment: CODFragment, dialog: Dialog, fromSelection: Boolean = true) {
        // The picker opens on today's date, and only year, month and day are overwritten on set,
        // so the resulting millis keep the current time of day.
        val now = Calendar.getInstance()
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            now.set(Calendar.YEAR, year)
            // DatePickerDialog reports the month zero-based, matching Calendar.MONTH, so picking 5
            // March arrives as month 2 and is stored without adjustment.
            now.set(Calendar.MONTH, month)
            now.set(Calendar.DAY_OF_MONTH, day)
            // Write the picked date into the field that was tapped
            val dateView = dialog.findViewById<QuamevexTextView>(
                if (fromSelection) R.id.dialogFilterCodFromDate else R.id.dialogFilterCodToDate)
            dateView.text = DateUtil.longToDate(now.timeInMillis)
            if (fromSelection)
                // The fragment value is read back from the view, so it holds exactly the string
                // DateUtil.longToDate produced.
                fragment.fromDate = dateView.text.toString()
            else
                fragment.toDate = dateView.text.toString()
        }
        val datePickerDialog = DatePickerDialog(
            fragment.activity!!, dateSetListener, now.get(Calendar.YEAR),
            now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
    }
}
