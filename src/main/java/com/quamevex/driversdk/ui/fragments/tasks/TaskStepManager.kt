/*
 * Moves the current delivery task through its statuses in response to swipes and server replies.
 * nextStep either opens what the task still lacks (instruction comment, value or customer dialog,
 * proof capture) or sends an accept-all or order-update request, and rejectStep cancels pending
 * orders or sends a fail update. Replies come back to this object, which reloads tasks on success
 * and clears the captured image and barcode in every case. setStep re-reads the status from the
 * current task and refreshes the swap bar, map markers and sound.
 */
package com.quamevex.driversdk.ui.fragments.tasks

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.MediaPlayerController
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.modules.enums.StatusEnum
import com.quamevex.driversdk.ui.views.yallowswapbar.QuamevexSwapBar
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule

class TaskStepManager : MasterResponse<DefaultModule> {

    companion object {
        /**
         * A single shared instance, so the fragment set in initTaskStepManager is the one that
         * every caller reaches.
         */
        private val instance: TaskStepManager = TaskStepManager()
        fun getInstance(): TaskStepManager {
            return instance
        }
    }

    /**
     * Read once when the instance is built, so the profile must already exist at that point; after
     * that, only setStep refreshes it.
     */
    private var statusEnum: StatusEnum =
        DriverApplication.masterApplication?.profile!!.statusEnum
    lateinit var taskFragment: TaskFragment


    fun initTaskStepManager(taskFragment: TaskFragment) {
        this.taskFragment = taskFragment
        FireBaseManager.instance?.taskResponse = this
    }

    fun setStep() {
        val currentTask = FireBaseManager.instance!!.getCurrentTask() ?: return
        currentTask.activeRowHeight = -1
        DriverApplication.masterApplication!!.profile!!.statusEnum =
            StatusEnum.getStatus(currentTask.order.status_id.toString().toDouble())
        statusEnum = DriverApplication.masterApplication!!.profile!!.statusEnum
        this.taskFragment.activity?.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe)
            ?.loadSwapStatus()
        taskFragment.loadActivity().mapManger.initOtherMarekers()
        loadSoundStatus()
    }

    private fun loadSoundStatus() {
        // The alert sound plays only while an order awaits acceptance and is stopped in every
        // other status.
        when (statusEnum) {
            StatusEnum.PENDING_ORDER_ACCEPTANCE -> MediaPlayerController.instance
                .startMediaPlayerController(this.taskFragment.context!!)
            else -> MediaPlayerController.instance.stopMediaPlayerController()
        }
    }

    fun nextStep() {
        val caller = RetrofitMangerCaller()
        when (statusEnum) {
            // A pending task is accepted with one accept-all request, and its reply also expands
            // the collapsed panel.
            StatusEnum.PENDING_ORDER_ACCEPTANCE -> {
                taskFragment.showProgressDialog()
                caller.callRequest(caller.initializeAcceptAll(), getAcceptResponse())
            }
            else -> {
                // Without an active task there is nothing to advance, and no progress dialog has
                // been shown yet.
                if (FireBaseManager.instance!!.activeList.value!!.size == 0) {
                    return
                }
                val task = FireBaseManager.instance!!.activeList.value!![0]
                // The checks run in this order and stop at the first unmet need: an unseen
                // instruction comment, then the value dialog, then the customer dialog, then proof
                // of arrival.
                if (FireBaseManager.instance!!.seen[task!!.order.id] == false && task.hasComment()) {
                    task.showInstructionCommentDialog(taskFragment.rootView!!)
                    return
                } else if (task.shouldShowValueDialog()) {
                    taskFragment.showValueDialog(true)
                    return
                } else if (task.shouldShowCustomerDialog()) {
                    taskFragment.showCustomerDialog(true)
                    return
                } else if (task.poa == 1 && task.poa_type.size > 0) {
                    // Proof is not requested in the ORDER_PICKED status. Otherwise the first
                    // poa_type chooses the capture, and a signature, like an image, counts as
                    // present once imageFile is set.
                    if (statusEnum != StatusEnum.ORDER_PICKED) {
                        if (task.poa_type[0] == "image" && taskFragment.loadActivity().imageFile == null) {
                            taskFragment.pickImage(true)
                            return
                        } else if (task.poa_type[0] == "code" && taskFragment.loadActivity().barcode.isNullOrEmpty()) {
                            taskFragment.requestBarCode(true)
                            return
                        } else if (task.poa_type[0] == "signature" && taskFragment.loadActivity().imageFile == null) {
                            taskFragment.requestSignature(true)
                            return
                        }
                    }
                }
                // The profile moves to the next status before the request is sent, while the local
                // statusEnum stays unchanged until setStep runs.
                DriverApplication.masterApplication!!.profile!!.statusEnum =
                    statusEnum.nextStatus()
                taskFragment.showProgressDialog()
                caller.callRequest(caller.initializeOrderUpdate(taskFragment.loadActivity()), this)
            }
        }
    }

    /**
     * Wraps the shared handlers so that a successful accept also expands the main panel; failures
     * behave as they do for any other request.
     */
    private fun getAcceptResponse(): MasterResponse<DefaultModule> =
        object : MasterResponse<DefaultModule> {
            override fun onSuccess(responseObject: DefaultModule) {
                this@TaskStepManager.onSuccess(responseObject)
                taskFragment.loadActivity().mainPresenter.collapseManger?.expand()

            }

            override fun onNetworkFail(exception: Throwable) {
                this@TaskStepManager.onNetworkFail(exception)
            }

            override fun onResponseError(defaultBody: DefaultModule) {
                this@TaskStepManager.onResponseError(defaultBody)
            }
        }


    fun rejectStep() {
        val caller = RetrofitMangerCaller()
        taskFragment.showProgressDialog()
        when (statusEnum) {
            StatusEnum.PENDING_ORDER_ACCEPTANCE -> {
                // Several tasks can share one order, so the ids are collected without duplicates
                // and each order gets a single cancel request.
                val orders = arrayListOf<Int>()
                val tasks = FireBaseManager.instance!!.pendingList.value!!
                for (task in tasks) {
                    if (!orders.contains(task.order.id))
                        orders.add(task.order.id)
                }
                // With no pending order nothing is sent, so no handler would hide the dialog.
                if (orders.isEmpty())
                    taskFragment.hideProgressDialog()
                for (order in orders)
                    caller.callRequest(caller.initializeCancelOrder(order), this)
            }
            else -> {
                caller.callRequest(caller.initializeOrderFailUpdate(), this)
            }
        }
    }

    /**
     * Reloads the tasks and clears the captured image and barcode, so the next step has to capture
     * them again.
     */
    override fun onSuccess(responseObject: DefaultModule) {
        FireBaseManager.instance!!.loadTasks()
        MediaPlayerController.instance.stopMediaPlayerController()
        taskFragment.loadActivity().imageFile = null
        taskFragment.loadActivity().barcode = ""
    }

    /**
     * Both failure paths stop the sound, hide the progress dialog, show a message and clear the
     * captures, so a retry starts without the earlier proof.
     */
    override fun onNetworkFail(exception: Throwable) {
        MediaPlayerController.instance.stopMediaPlayerController()
        taskFragment.hideProgressDialog()
        (taskFragment.activity as DriverMasterActivity).showToast(taskFragment.getString(R.string.check_internet_connection))
        taskFragment.loadActivity().imageFile = null
        taskFragment.loadActivity().barcode = ""
    }

    override fun onResponseError(defaultBody: DefaultModule) {
        MediaPlayerController.instance.stopMediaPlayerController()
        taskFragment.hideProgressDialog()
        (taskFragment.activity as DriverMasterActivity).showToast(defaultBody.toString())
        taskFragment.loadActivity().imageFile = null
        taskFragment.loadActivity().barcode = ""
    }


}
