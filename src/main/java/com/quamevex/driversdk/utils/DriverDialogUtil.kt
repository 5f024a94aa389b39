/*
 * Builds the app's dialogs from data-bound layouts and wires their controls. Each builder except
 * the image dialog goes through create. create inflates the layout with DataBindingUtil, drops the
 * title, makes the window background transparent and stretches it to full width. That inflation is
 * what lets binding and bind later fetch the binding back from the dialog's content view, to reach
 * views by field or set variables such as a task or notification. Several handlers dismiss the
 * dialog first and then act. setupAddressInfoDialog can take a dialog it built earlier and only
 * rebind it.
 */
package com.quamevex.driversdk.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.DialogBackgroundLocationBinding
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.modules.locations.Country
import com.quamevex.driversdk.modules.notification.Notifications
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import com.quamevex.driversdk.ui.activites.login.SpinnerBaseAdapter
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import com.quamevex.driversdk.ui.fragments.billing.cod.CODFilterAdapter
import com.quamevex.driversdk.ui.fragments.billing.cod.CODFragment
import com.quamevex.yallowoperator.BR
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewAdapter
import com.quamevex.yallowsdk.views.QuamevexImageView
import java.util.Calendar

/**
 * The app's dialogs, each built on its layout. Callers look the layout's ids up on the returned
 * dialog and call show() themselves.
 */
object DriverDialogUtil {

    /** A message with an OK button that closes it; when not cancelable, only OK closes it. */
    fun setUpInfoDialog(activity: Activity, message: String, cancelable: Boolean = true): Dialog =
        create(activity, R.layout.dialog_info).apply {
            // With cancelable false, back presses and outside taps are ignored, leaving OK as the
            // only way to close it.
            setCancelable(cancelable)
            findViewById<TextView>(R.id.dialogInfoText).text = message
            findViewById<View>(R.id.dialogInfoOK).setOnClickListener { dismiss() }
        }

    fun setUpInfoDialog(activity: Activity, message: Int): Dialog =
        setUpInfoDialog(activity, activity.getString(message))

    fun setRetryDialog(activity: Activity, message: String): Dialog =
        create(activity, R.layout.dialog_retry).apply {
            // No button is wired here and back is ignored, so only code holding the returned
            // dialog can close it.
            setCancelable(false)
            findViewById<TextView>(R.id.dialogRetryText).text = message
        }

    /** OK asks for background location, answered in onRequestPermissionsResult; cancel ends the splash. */
    fun backgroundLocation(activity: SplashActivity): Dialog =
        create(activity, R.layout.dialog_background_location).apply {
            setCancelable(false)
            // The layout was inflated through data binding in create, so its binding can be
            // fetched back to reach the buttons as fields.
            binding<DialogBackgroundLocationBinding>(this).run {
                OkBackLocation.setOnClickListener {
                    dismiss()
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 1)
                }
                cancelBackLocation.setOnClickListener {
                    dismiss()
                    // Declining still finishes the splash, through endSplashActivity, without
                    // asking for the permission.
                    activity.endSplashActivity()
                }
            }
        }

    /** A tap on a country shows it on the login screen. */
    fun setupCountryDialog(activity: LoginActivity, countries: ArrayList<Country>): Dialog =
        create(activity, R.layout.dialog_country_list).apply {
            findViewById<ListView>(R.id.dialogCountryList).run {
                adapter = SpinnerBaseAdapter(activity, countries)
                setOnItemClickListener { _, _, position, _ ->
                    activity.loginPresenter.loadCountryView(activity, countries, position)
                    dismiss()
                }
            }
        }

    /** The dates start at a month ago and now; OK reloads the fragment for the chosen client. */
    fun setUpCodFilterDialog(activity: MasterActivity, clients: ArrayList<Cod.Client>, fragment: CODFragment): Dialog =
        create(activity, R.layout.dialog_filter_cod).apply {
            // One Calendar serves both fields: it is read for the To date, then moved back a month
            // for the From date. Calendar clamps the day, so opening it on the 31st of a month
            // after a 30-day month gives a From date on the 30th.
            val date = Calendar.getInstance()
            findViewById<TextView>(R.id.dialogFilterCodToDate).text = DateUtil.longToDate(date.timeInMillis)
            date.add(Calendar.MONTH, -1)
            findViewById<TextView>(R.id.dialogFilterCodFromDate).text = DateUtil.longToDate(date.timeInMillis)
            val client = findViewById<Spinner>(R.id.dialogFilterCodClient)
            // The adapter also receives the fragment, so the spinner's rows can reach it.
            client.adapter = CODFilterAdapter(activity, clients, fragment)
            findViewById<View>(R.id.dialogFilterCodOK).setOnClickListener {
                dismiss()
                // selectedItemPosition indexes clients directly, so the adapter's order must
                // match. With an empty list the position is invalid and this lookup throws.
                fragment.onClientSelect(clients[client.selectedItemPosition])
            }
        }

    fun setUpValueDialog(activity: DriverMasterActivity): Dialog = create(activity, R.layout.dialog_value)

    fun setUpCustomerPhoneTextDialog(activity: Activity, title: String): Dialog =
        create(activity, R.layout.dialog_pinery_text).apply {
            findViewById<TextView>(R.id.dialogPhoneTitle).text = title
        }

    fun changePaymentMethodDialog(activity: DriverMasterActivity): Dialog =
        create(activity, R.layout.dialog_change_payment_method)

    /** Builds the dialog with the address map, or refills the given one with the task. */
    fun setupAddressInfoDialog(activity: MainActivity, task: Task, dialog: Dialog? = null): Dialog =
        (dialog ?: create(activity, R.layout.dialog_address_info).apply {
            findViewById<MapView>(R.id.dialogAddressInfoMap).run {
                // A MapView used outside a map fragment needs its lifecycle calls forwarded by
                // hand; onCreate and onResume start it before getMapAsync.
                onCreate(null)
                onResume()
                getMapAsync(activity.mapManger.initAddressMap(task))
            }
        }).apply { bind(this, BR.task, task) }

    /** The proof-of-action choices as row_action rows. */
    fun setupActionDialog(activity: MasterActivity): Dialog =
        create(activity, R.layout.dialog_actions).apply {
            findViewById<RecyclerView>(R.id.dialogActionsRecycleView).run {
                layoutManager = LinearLayoutManager(activity)
                // Rows come from DataPrepareUtil.loadActionList and are shown by the shared
                // recycler adapter.
                adapter = MasterRecycleViewAdapter(activity, DataPrepareUtil.loadActionList())
            }
        }

    /** Details opens the notification's own screen. */
    fun setupNotificationDialog(activity: MasterActivity, notification: Notifications): Dialog =
        create(activity, R.layout.dialog_notification).apply {
            bind(this, BR.notification, notification)
            findViewById<View>(R.id.dialogNotificationDetails).setOnClickListener {
                dismiss()
                (activity as MainActivity).mainPresenter.replaceView(activity, FragmentIdEnum.NOTIFICATIONS_DETAILS, notification)
            }
        }

    /** Null when there is no image to show. */
    fun setUpImageDialog(activity: MasterActivity, image: String?): Dialog? = image?.let {
        // Built without create, so it keeps the default window background and size and has no
        // binding.
        Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(QuamevexImageView(activity, null).apply {
                adjustViewBounds = true
                // it is the non-null image URL, handed to the view's loader.
                loadImageFromUrl(it)
            })
        }
    }

    private fun create(activity: Activity, layout: Int) = Dialog(activity).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflating through DataBindingUtil rather than setContentView(layout) keeps a binding
        // attached to the root, which binding() relies on.
        setContentView(DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layout, null, false).root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun <T : ViewDataBinding> binding(dialog: Dialog): T =
        DataBindingUtil.getBinding(dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    private fun bind(dialog: Dialog, variable: Int, value: Any) = binding<ViewDataBinding>(dialog).run {
        setVariable(variable, value)
        // Applies the variable immediately rather than on the next frame, so the views already
        // hold the values when the dialog is shown.
        executePendingBindings()
    }
}
