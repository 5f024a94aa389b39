/*
 * Hosts the task screen: it links the swap bar's swipes to the shared TaskStepManager, passes
 * dialog requests to TaskViewModel and starts capture screens on MainActivity. onActivityCreated
 * must run first, because it creates the view model and registers this fragment with the step
 * manager, which calls back into it.
 */
package com.quamevex.driversdk.ui.fragments.tasks

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.quamevex.driversdk.R
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.views.yallowswapbar.SwapListener
import com.quamevex.driversdk.ui.views.yallowswapbar.QuamevexSwapBar
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment

class TaskFragment : MasterFragment(), SwapListener {

    lateinit var viewModel: TaskViewModel
    /**
     * Set by the capture requests and cleared once used, so a later result advances the step only
     * if its request asked for that, and only once.
     */
    private var proceedToNextStep: Boolean = false
    override var fragmentName: String = "Task Fragment"
    override var layout: Int = R.layout.task_fragment

    companion object {
        fun newInstance() = TaskFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TaskViewModel::class.java)
        this.activity?.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe)?.swapListener = this
        // Registers this fragment with the singleton, whose nextStep, rejectStep and response
        // handlers all reach the screen through it.
        TaskStepManager.getInstance().initTaskStepManager(this)
        viewModel.initMainView(this)

    }

    /**
     * A full right swipe asks the step manager to advance the current task.
     */
    override fun onSwipeRightComplete() {
        TaskStepManager.getInstance().nextStep()
    }

    /**
     * A full left swipe rejects: pending orders are cancelled, otherwise a fail update is sent.
     */
    override fun onSwipeLeftComplete() {
        TaskStepManager.getInstance().rejectStep()
    }

    fun showProgressDialog() {
        (activity as DriverMasterActivity).showProgressDialog()
    }

    fun hideProgressDialog() {
        (activity as DriverMasterActivity).hideProgressDialog()
    }

    fun showValueDialog(proceedToNextStep: Boolean) {
        viewModel.showValueDialog(this, proceedToNextStep)
    }

    fun showCustomerDialog(proceedToNextStep: Boolean) {
        viewModel.showCustomerDialog(proceedToNextStep)
    }

    fun showAddressInfoDialog(task: Task) {
        viewModel.showAddressInfo(this.loadActivity(), task)
    }

    fun showActionDialog(task: Task) {
        viewModel.showActionDialog(this.loadActivity())
    }

    fun pickImage(proceedToNextStep: Boolean) {
        this.proceedToNextStep = proceedToNextStep
        this.loadActivity().captureImage()

    }

    fun requestBarCode(proceedToNextStep: Boolean) {
        this.proceedToNextStep = proceedToNextStep
        this.loadActivity().requestBarCode()
    }

    fun requestSignature(proceedToNextStep: Boolean) {
        this.proceedToNextStep = proceedToNextStep
        this.loadActivity().requestSignature()
    }

    fun hideActionDialog() {
        viewModel.hideActionDialog()
    }

    /**
     * Casts the host activity, so it throws if the fragment is detached or hosted by another
     * activity type.
     */
    fun loadActivity(): MainActivity {
        return this.activity as MainActivity
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroyObservers()
    }

    /**
     * With the flag set, it clears the flag before calling nextStep, so a repeated change does not
     * advance twice.
     */
    fun onBarcodeChange() {
        if (proceedToNextStep) {
            proceedToNextStep = false
            TaskStepManager.getInstance().nextStep()
        }
    }

    fun onImageChange() {
        if (proceedToNextStep) {
            proceedToNextStep = false
            TaskStepManager.getInstance().nextStep()
        }
    }
}
