/*
 * Switches the driver's task screen between pending, active, failed and empty views as three
 * shared task lists held by FireBaseManager change. initMainView stores the fragment, creates
 * three observers once and binds them to the fragment's lifecycle. Each observer redraws the view
 * through TaskViewBuilder, and pending takes precedence over active, and active over failed. The
 * rest of the class opens dialogs for the active task (order value, customer phone, payment link,
 * address, actions) and sends the edits through RetrofitMangerCaller. initMainView must run before
 * any other method, because they all read the lateinit fragment, and destroyObservers expects the
 * observers to exist.
 */
package com.quamevex.driversdk.ui.fragments.tasks

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.MediaPlayerController
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.views.DriverEditText
import com.quamevex.driversdk.ui.views.PinEntryEditText
import com.quamevex.driversdk.ui.views.yallowswapbar.QuamevexSwapBar
import com.quamevex.driversdk.utils.ColorUtil
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.driversdk.utils.DriverUtil
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.master.masterfragment.MasterViewModel
import com.quamevex.yallowsdk.modules.DefaultModule
import com.quamevex.yallowsdk.util.DialogUtile
import com.quamevex.yallowsdk.views.TextCountCompleteListner
import com.quamevex.yallowsdk.views.QuamevexTextView

class TaskViewModel : MasterViewModel() {

    /**
     * Set only by initMainView. Every observer, dialog and request callback below reads it,
     * including updateOrderValue when it is reached from showValueDialog's own fragment parameter.
     */
    lateinit var taskFragment: TaskFragment

    /**
     * Kept as fields so that destroyObservers can remove the same instances it registered.
     */
    private var pendingObserver : Observer<ArrayList<Task>>? = null
    private var activeObserver : Observer<ArrayList<Task>>? = null
    private var failedObserver : Observer<ArrayList<Task>>? = null

    /**
     * Kept so that notifyAddressInfo can refresh the open address dialog in place instead of
     * creating a new one.
     */
    private var addressInfDialog : Dialog? = null
    private var actionDialog : Dialog? = null




    /**
     * Entry point for the screen. It collapses the map view first and then subscribes all three
     * lists with the fragment as lifecycle owner, so the observers are tied to the fragment's
     * lifecycle.
     */
    fun initMainView(taskFragment: TaskFragment){
        this.taskFragment = taskFragment

        // Must run before the observe calls below, which dereference the observer fields with !!.
        initObservers()

        // Init the map view
        taskFragment.loadActivity().mainPresenter.loadCollapseView(taskFragment.loadActivity(), taskFragment.rootView)

        // Observer to the pending task
        FireBaseManager.instance.pendingList.observe(taskFragment, this.pendingObserver!!)

        // Observer to the active tasks
        FireBaseManager.instance.activeList.observe(taskFragment, this.activeObserver!!)

        // Subscribed last, but its observer defers to the other two lists anyway, so the
        // subscription order does not decide which view wins.
        FireBaseManager.instance.failedTasks.observe(taskFragment, this.failedObserver!!)

    }

    /**
     * Creates each observer only if it is null, so calling initMainView again reuses the existing
     * instances. After destroyObservers clears them, fresh ones are built.
     */
    private fun initObservers(){
        if(this.pendingObserver == null){
            this.pendingObserver = getPendingObserver()
        }

        if(this.activeObserver == null){
            this.activeObserver = getActiveObserver()
        }

        if(this.failedObserver == null){
            this.failedObserver = getFailedObserver()
        }
    }

    /**
     * Shows the active view only when nothing is pending. For example, pending=0 and active=2
     * loads the active view and sets the current step, while pending=1 leaves the screen to the
     * pending observer.
     */
    private fun getActiveObserver() : Observer<ArrayList<Task>>{

        return Observer{
            // Pending tasks outrank active ones, so an active-list update is ignored entirely
            // while any task is pending, including the swap bar refresh.
            if(FireBaseManager.instance.pendingList.value!!.size > 0){
                return@Observer
            }else{
                if(it.size > 0 ){
                    taskFragment.hideProgressDialog()
                    TaskViewBuilder.newInstance().loadActiveView(taskFragment)
                    TaskStepManager.getInstance().setStep()
                }else{
                    // An empty active list falls back to the empty-screen check, which still
                    // requires pending and failed to be empty as well.
                    checkEmptyView()
                }


                // After every handled update, the swipe bar reloads its status and resets its
                // position, and loadSwapVisibility then decides whether it is shown.
                taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).loadSwapStatus()
                taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).resetView()

                loadSwapVisibility()
            }

        }
    }

    /**
     * The pending list has top priority, so this observer never checks the other lists before
     * drawing the pending view.
     */
    private fun getPendingObserver() : Observer<ArrayList<Task>>{

        return Observer{
            if(it.size > 0 ){
                TaskViewBuilder.newInstance().loadPendingView(taskFragment)
                taskFragment.hideProgressDialog()
                // The step is set only after the pending view is built, and the map collapse runs
                // after that.
                TaskStepManager.getInstance().setStep()
                (taskFragment.activity as MainActivity)
                    .mainPresenter.loadCollapseView(taskFragment.activity as MainActivity, taskFragment.rootView!!, -1.0)

            } else{
                checkEmptyView()
            }

            taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).loadSwapStatus()
            taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).resetView()
            loadSwapVisibility()
        }
    }

    /**
     * Failed tasks are shown only when both pending and active are empty. For example, pending=0,
     * active=0 and failed=1 loads the failed view and stops the media player.
     */
    private fun  getFailedObserver(): Observer<ArrayList<Task>>{
        return Observer{
            if(FireBaseManager.instance.pendingList.value!!.size > 0){
                return@Observer
            }

            if(FireBaseManager.instance.activeList.value!!.size > 0){
                return@Observer
            }

            if(it.size > 0){

                taskFragment.hideProgressDialog()

                (taskFragment.activity as MainActivity).mainPresenter.loadCollapseView(taskFragment.activity as MainActivity, taskFragment.rootView!!, -1.0)

                // Any playing sound is stopped before the failed view replaces the screen.
                MediaPlayerController.instance.stopMediaPlayerController()
                TaskViewBuilder.newInstance().loadFailedView(taskFragment)

            }else{
                checkEmptyView()
            }

            taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).loadSwapStatus()
            taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).resetView()
            loadSwapVisibility()

        }
    }

    /**
     * The empty view appears only when all three lists are size 0. It stops the media player,
     * collapses the map and reinitialises the map's other markers.
     */
    private fun checkEmptyView(){
        if(FireBaseManager.instance.activeList.value!!.size == 0){
            if (FireBaseManager.instance.pendingList.value!!.size == 0){
                if(FireBaseManager.instance.failedTasks.value!!.size == 0){
                    taskFragment.hideProgressDialog()
                    MediaPlayerController.instance.stopMediaPlayerController()
                    TaskViewBuilder.newInstance().loadEmptyView(taskFragment)
                    (taskFragment.activity as MainActivity).mainPresenter.loadCollapseView(taskFragment.activity as MainActivity, taskFragment.rootView!!, -1.0)
                    taskFragment.loadActivity().mapManger.initOtherMarekers()
                }
            }
        }
    }

    /**
     * Only pending and active tasks make the swipe bar visible. For example, with pending=0,
     * active=0 and failed=3 it is GONE, and with pending=0 and active=1 it is VISIBLE.
     */
    private fun loadSwapVisibility(){
        if (FireBaseManager.instance.pendingList.value!!.size == 0 && FireBaseManager.instance.activeList.value!!.size == 0){
            taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).visibility = View.GONE
        }else{
            taskFragment.activity!!.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe).visibility = View.VISIBLE
        }
    }

    /**
     * Runs in two stages. On success it reloads the tasks and then calls sendPaymentLink with the
     * same progress dialog, so one spinner stays up across both requests. On either failure path
     * it closes the spinner and shows the message in an info dialog.
     */
    private fun updatePaymentMethod(taskFragment: TaskFragment, orderId: Int){
        val progressDialog = DialogUtile.setUpProgressDialog(taskFragment.activity as DriverMasterActivity)
        progressDialog.show()


        with(RetrofitMangerCaller()){
            callRequest(this.updatePaymentMethod(DriverApplication.masterApplication.profile.userModule!!.getAuthUserToken(), orderId), object : MasterResponse<DefaultModule> {
                override fun onSuccess(responseObject: DefaultModule) {
                    FireBaseManager.instance.loadTasks()
                    sendPaymentLink(orderId, progressDialog)
                }

                override fun onNetworkFail(exception: Throwable) {
                    progressDialog.dismiss()
                    DriverDialogUtil.setUpInfoDialog(taskFragment.activity as DriverMasterActivity, exception.message.toString(), false).show()
                }

                override fun onResponseError(defaultBody: DefaultModule) {
                    progressDialog.dismiss()
                    DriverDialogUtil.setUpInfoDialog(taskFragment.activity as DriverMasterActivity, defaultBody.message.toString(), false).show()
                }
            })
        }
    }

    /**
     * The dialog parameter lets a caller hand over an already showing spinner. When it is null, a
     * new spinner is created and shown here. All three outcomes dismiss the spinner, and only
     * success shows the confirmation toast.
     */
    fun sendPaymentLink(orderId: Int, paymentDialog: Dialog? = null){

        var progressDialog = paymentDialog
        if(progressDialog == null){
            progressDialog = DialogUtile.setUpProgressDialog(taskFragment.activity as DriverMasterActivity)
            progressDialog.show()
        }



        with(RetrofitMangerCaller()){
            callRequest(this.sendPaymentLink(DriverApplication.masterApplication.profile.userModule!!.getAuthUserToken(), orderId), object : MasterResponse<DefaultModule> {
                override fun onSuccess(responseObject: DefaultModule) {
                    progressDialog?.dismiss()
                    taskFragment.showToast(taskFragment.getString(R.string.send_payment_successful))
                }

                override fun onNetworkFail(exception: Throwable) {
                    progressDialog?.dismiss()
                    DriverDialogUtil.setUpInfoDialog(taskFragment.activity as DriverMasterActivity, exception.message.toString(), false).show()
                }

                override fun onResponseError(defaultBody: DefaultModule) {
                    progressDialog?.dismiss()
                    DriverDialogUtil.setUpInfoDialog(taskFragment.activity as DriverMasterActivity, defaultBody.message.toString(), false).show()
                }
            })
        }
    }

    /**
     * Builds the change-payment dialog. Its send-link button starts updatePaymentMethod and closes
     * the dialog right away, without waiting for the request to finish.
     */
    fun showPaymentLinkDialog(orderId: Int){
        val dialog = DriverDialogUtil.changePaymentMethodDialog(taskFragment.activity as DriverMasterActivity)

        dialog.findViewById<RelativeLayout>(R.id.dialog_PaymentSendLinkButton).setOnClickListener {
            updatePaymentMethod(taskFragment, orderId)
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Does nothing when there is no active task. Otherwise it edits the value of the first active
     * task, pre-filled with that order's current value.
     */
    fun showValueDialog(taskFragment: TaskFragment, proceedToNextStep: Boolean){

        if(FireBaseManager.instance.activeList.value!!.size == 0){
            return
        }

        // Index 0 is the task that every dialog in this class edits, and the success callbacks
        // write their results back to the same index.
        val task = FireBaseManager.instance.activeList.value!!.get(0)

        val dialog = DriverDialogUtil.setUpValueDialog(taskFragment.activity as DriverMasterActivity)

        dialog.findViewById<DriverEditText>(R.id.dialogValueEditText).setText(task.order.value)

        dialog.findViewById<QuamevexTextView>(R.id.dialogValueOK).setOnClickListener {
            // Check if the Text is a valid number
            val valueText = dialog.findViewById<DriverEditText>(R.id.dialogValueEditText).text.toString()
            // A value that fails DriverUtil.isNumber shows a toast and leaves the dialog open, so
            // the user can correct it.
            if(!DriverUtil.isNumber(valueText)){
                taskFragment.showToast(taskFragment.getString(R.string.please_add_correct_value))
                return@setOnClickListener
            }

            // Update the order value
            updateOrderValue(valueText, proceedToNextStep)

            // The dialog is dismissed only after the update request has been started.
            dialog.dismiss()
        }

        dialog.show()

        // Focus is requested after show, and the keyboard is then opened for this same field.
        dialog.findViewById<DriverEditText>(R.id.dialogValueEditText).requestFocus()

        (taskFragment.loadActivity().mainPresenter).showSoftKeybord(taskFragment.loadActivity(), dialog.findViewById<DriverEditText>(R.id.dialogValueEditText))

        // Every way of closing the dialog hides the keyboard and the fragment's progress dialog.
        dialog.setOnDismissListener {
            // Hide the keyboard if the user end the dialog
            (taskFragment.activity as DriverMasterActivity).masterPresenter
                .hideSoftKeyboard(taskFragment.activity as DriverMasterActivity)

            taskFragment.hideProgressDialog()

        }
    }

    /**
     * Shows the fragment's progress dialog while the request runs. Both failure paths hide it and
     * then defer to the default MasterResponse handling.
     */
    private fun updateOrderValue(valueText : String, proceedToNextStep: Boolean){
        taskFragment.showProgressDialog()
        with(RetrofitMangerCaller()){
            callRequest(this.initializeOrderValueUpdate(valueText), object : MasterResponse<DefaultModule> {
                override fun onSuccess(responseObject: DefaultModule) {
                    // Success updates the cached first active task locally, so the new value shows
                    // without waiting for a reload.
                    FireBaseManager.instance.activeList.value!![0].order.value = valueText
                    // With proceedToNextStep the step manager advances. Otherwise the current step
                    // is re-applied, the tasks are reloaded and the progress dialog is hidden.
                    if(proceedToNextStep){
                        TaskStepManager.getInstance().nextStep()
                    } else{
                        TaskStepManager.getInstance().setStep()
                        FireBaseManager.instance.loadTasks()
                        taskFragment.hideProgressDialog()
                    }
                }

                override fun onNetworkFail(exception: Throwable) {
                    super.onNetworkFail(exception)
                    taskFragment.hideProgressDialog()
                }

                override fun onResponseError(defaultBody: DefaultModule) {
                    taskFragment.hideProgressDialog()
                    super.onResponseError(defaultBody)
                }
            })
        }
    }

    /**
     * The OK button only acts once the PIN-style field reports that it is completely filled.
     * Confirming closes the dialog and sends the phone number through updateCustomerPhone.
     */
    fun showCustomerDialog(proceedToNextStep: Boolean){

        val dialog = DriverDialogUtil.setUpCustomerPhoneTextDialog((taskFragment.activity as Activity), taskFragment.getString(R.string.set_customer_phone))

        dialog.findViewById<PinEntryEditText>(R.id.dialogPhoneEditText).setOnFocusChangeListener { v, hasFocus ->
            if ( hasFocus ) {
                // Forces the soft keyboard to stay visible whenever the phone field gains focus.
                dialog.window?.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
            }
        }

        dialog.findViewById<PinEntryEditText>(R.id.dialogPhoneEditText).requestFocus()

        dialog.findViewById<PinEntryEditText>(R.id.dialogPhoneEditText).setTextCountCompleteListner(object : TextCountCompleteListner{
            // Runs each time the field's completeness changes, replacing the OK button's colour
            // and click handler on every change.
            override fun onTextEditComplete(editTextFill: Boolean) {
                // Change the text edit enter button according to the text edit complete
                if (editTextFill){
                    dialog.findViewById<QuamevexTextView>(R.id.dialogPhoneOK).setTextColor(Color.parseColor(ColorUtil.textcolorBlack))

                    dialog.findViewById<QuamevexTextView>(R.id.dialogPhoneOK).setOnClickListener {
                        // Check that a phone number was entered
                        if(dialog.findViewById<PinEntryEditText>(R.id.dialogPhoneEditText).text.toString().length > 0){
                            dialog.dismiss()
                            updateCustomerPhone(dialog.findViewById<PinEntryEditText>(R.id.dialogPhoneEditText).text.toString(), proceedToNextStep)
                        }
                    }
                }else{
                    // When the field is incomplete, an empty click handler replaces any earlier
                    // one, so OK stops responding until the field is full again.
                    dialog.findViewById<QuamevexTextView>(R.id.dialogPhoneOK).setTextColor(taskFragment.resources.getColor(R.color.infoColor))
                    dialog.findViewById<QuamevexTextView>(R.id.dialogPhoneOK).setOnClickListener {

                    }
                }
            }

        })

        // Closing the dialog in any way hides the keyboard.
        dialog.setOnDismissListener {
            (taskFragment.activity as DriverMasterActivity).masterPresenter
                .hideSoftKeyboard(taskFragment.activity as DriverMasterActivity)
        }

        dialog.show()
    }

    /**
     * On success it hides the progress dialog, stores the phone number on the first active task's
     * customer and advances a step only when asked. The failure paths hide the progress dialog and
     * use the default MasterResponse handling.
     */
    fun updateCustomerPhone(phone : String, proceedToNextStep: Boolean){

        taskFragment.showProgressDialog()
        with(RetrofitMangerCaller()){
            callRequest(this.initializeCustomerPhoneUpdate(phone), object : MasterResponse<DefaultModule> {
                override fun onSuccess(responseObject: DefaultModule) {
                    taskFragment.hideProgressDialog()
                    FireBaseManager.instance.activeList.value!![0].order.customer.phone = phone

                    if(proceedToNextStep){
                        TaskStepManager.getInstance().nextStep()
                    }

                }

                override fun onNetworkFail(exception: Throwable) {
                    super.onNetworkFail(exception)
                    taskFragment.hideProgressDialog()
                }

                override fun onResponseError(defaultBody: DefaultModule) {
                    taskFragment.hideProgressDialog()
                    super.onResponseError(defaultBody)
                }
            })
        }


    }

    /**
     * Stores the created dialog so that later task updates can reach it through notifyAddressInfo.
     */
    fun showAddressInfo(mainActivity: MainActivity, task: Task){
        addressInfDialog = DriverDialogUtil.setupAddressInfoDialog(mainActivity, task)
        addressInfDialog?.show()
    }

    /**
     * Does nothing until showAddressInfo has created a dialog. After that, it rebuilds the same
     * dialog's contents for the given task.
     */
    fun notifyAddressInfo(mainActivity: MainActivity, task: Task){
        if (addressInfDialog == null){
            return
        }

        DriverDialogUtil.setupAddressInfoDialog(mainActivity, task, addressInfDialog!!)
    }

    fun showActionDialog(mainActivity: MainActivity){
        actionDialog = DriverDialogUtil.setupActionDialog(mainActivity)
        actionDialog?.show()
    }

    /**
     * Calls hide rather than dismiss, and the safe call makes this a no-op if no action dialog was
     * ever shown.
     */
    fun hideActionDialog(){
        actionDialog?.hide()

    }

    /**
     * Unsubscribes the exact instances registered in initMainView and then clears the fields, so
     * the next initMainView builds new observers.
     */
    fun destroyObservers(){
       FireBaseManager.instance.pendingList.removeObserver(this.pendingObserver!!)
        FireBaseManager.instance.activeList.removeObserver(this.activeObserver!!)
        FireBaseManager.instance.failedTasks.removeObserver(this.failedObserver!!)
        this.pendingObserver = null
        this.activeObserver = null
        this.failedObserver = null
    }
}
