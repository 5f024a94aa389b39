/*
 * Picks which task-manager view TaskViewMangerBuilder loads, driven by FireBaseManager's live
 * active, pending and failed task lists. initMainView must be called first: it stores the fragment
 * and registers one observer on the active list and one on the failed list, both bound to the
 * fragment's lifecycle. destroyObservers unregisters them. While any task is pending, both
 * observers do nothing, and failed tasks are shown only when no task is active. sortTasks checks a
 * reordered active list, sends it to the server and then reloads the tasks whatever the outcome.
 */
package com.quamevex.driversdk.ui.fragments.taskManger

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.quamevex.driversdk.mangers.MediaPlayerController
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule

class TaskMangerViewModel : ViewModel() {

    private lateinit var taskMangerFragment: TaskMangerFragment
    /**
     * Kept so that destroyObservers can remove the same instances that were registered. They are
     * null until initObservers runs and again after destroyObservers.
     */
    private var activeObserver: Observer<java.util.ArrayList<Task>>? = null
    private var failedObserver: Observer<java.util.ArrayList<Task>>? = null

    /**
     * Must run before the other public methods, because the observers and sortTasks read the
     * lateinit fragment.
     */
    fun initMainView(taskMangerFragment: TaskMangerFragment) {
        this.taskMangerFragment = taskMangerFragment
        initObservers()
        FireBaseManager.instance.activeList.observe(
            taskMangerFragment,
            activeObserver!!
        )

        FireBaseManager.instance.failedTasks.observe(
            taskMangerFragment,
            failedObserver!!
        )
    }

    private fun initObservers() {
        // Existing observers are reused, so a second call registers the same objects and does not
        // create a duplicate.
        if (activeObserver == null)
            activeObserver = getActiveObserver()
        if (failedObserver == null)
            failedObserver = getFailedObserver()
    }

    private fun getActiveObserver(): Observer<java.util.ArrayList<Task>> {
        // Pending tasks take priority over this view. The !! throws if pendingList has no value
        // yet.
        return Observer<java.util.ArrayList<Task>> { activeList ->
            if (FireBaseManager.instance.pendingList.value!!.size > 0)
                return@Observer
            if (activeList.size > 0) {
                taskMangerFragment.hideProgressDialog()
                TaskViewMangerBuilder.newInstance().loadActiveView(taskMangerFragment)
            } else
                checkEmptyView()
        }
    }

    private fun getFailedObserver(): Observer<java.util.ArrayList<Task>> {
        return Observer<java.util.ArrayList<Task>> { failedList ->
            if (FireBaseManager.instance.pendingList.value!!.size > 0)
                return@Observer
            // Failed tasks are shown only when the active list is empty.
            if (FireBaseManager.instance.activeList.value!!.size > 0)
                return@Observer
            if (failedList.size > 0) {
                taskMangerFragment.hideProgressDialog()
                val activity = taskMangerFragment.activity as MainActivity
                activity.mainPresenter.loadCollapseView(activity, taskMangerFragment.rootView!!, -1.0)
                MediaPlayerController.instance.stopMediaPlayerController()
                TaskViewMangerBuilder.newInstance().loadFailedView(taskMangerFragment)
            } else
                checkEmptyView()
        }
    }

    /**
     * Acts only when all three lists are empty. An empty active list alongside failed tasks is
     * therefore left to the failed observer.
     */
    private fun checkEmptyView() {
        if ((FireBaseManager.instance.activeList.value!!.size == 0) &&
            (FireBaseManager.instance.pendingList.value!!.size == 0) &&
            (FireBaseManager.instance.failedTasks.value!!.size == 0)) {
            taskMangerFragment.hideProgressDialog ()
            MediaPlayerController.instance.stopMediaPlayerController()
            TaskViewMangerBuilder.newInstance().loadEmptyView(taskMangerFragment)

            val activity = taskMangerFragment.activity as MainActivity
            activity.mainPresenter.loadCollapseView(activity, taskMangerFragment.rootView!!, -1.0)

            taskMangerFragment.loadActivity().mapManger.initOtherMarekers()
        }
    }

    /**
     * Throws if initMainView has not set the observers. Clearing them lets a later initMainView
     * register fresh ones.
     */
    fun destroyObservers() {
        FireBaseManager.instance.activeList.removeObserver(activeObserver!!)
        FireBaseManager.instance.failedTasks.removeObserver(failedObserver!!)
        activeObserver = null
        failedObserver = null
    }

    /**
     * Only a reorder of the same number of tasks is handled. A length mismatch or an unchanged
     * order returns without a request.
     */
    fun sortTasks(arrayList: ArrayList<Task>) {
        val oldedList = FireBaseManager.instance.activeList.value

        if (oldedList!!.size != arrayList.size)
            return

        var i = 0
        var isReplaced = false
        // i ends at the first index whose id differs from the current active list. Old [A,B,C] and
        // new [A,C,B] give i = 1. The tasks from there on are checked below.
        while (i < arrayList.size) {
            i++
            if (oldedList[i - 1].id != arrayList[i - 1].id) {
                isReplaced = true
                --i
                break
            }
        }

        if (!isReplaced)
            return

        // A pickup must stay ahead of the other tasks of its order, any other task behind them
        for (j in i until arrayList.size) {
            // For example, new order [A,C,B] where C is the pickup of order 7 and A belongs to
            // order 7. At j=1 and k=0 the ids match, so the dialog is shown and nothing is sent.
            if (arrayList[j].isPickup()) {
                for (k in 0 until j) {
                    if (arrayList[k].order_id == arrayList[j].order_id) {
                        taskMangerFragment.showMessageDialog()
                        return
                    }
                }

            } else {
                // A non-pickup task with a later task of its own order breaks the rule.
                for (k in j + 1 until arrayList.size) {
                    if (arrayList[k].order_id == arrayList[j].order_id) {
                        taskMangerFragment.showMessageDialog()
                        return
                    }
                }
            }
        }

        val retrofitMangerCaller = RetrofitMangerCaller()

        taskMangerFragment.showProgressDialog()
        retrofitMangerCaller.callRequest(
            retrofitMangerCaller
                .initializeSortTasks(
                    arrayList
                ),
            object : MasterResponse<DefaultModule> {
                // All three outcomes hide the progress dialog and call loadTasks, so the list is
                // refreshed whether or not the server accepted the new order.
                override fun onSuccess(responseObject: DefaultModule) {
                    taskMangerFragment.hideProgressDialog()
                    FireBaseManager.instance.loadTasks()
                }

                override fun onNetworkFail(exception: Throwable) {
                    super.onNetworkFail(exception)
                    taskMangerFragment.hideProgressDialog()
                    FireBaseManager.instance.loadTasks()
                }

                override fun onResponseError(defaultBody: DefaultModule) {
                    super.onResponseError(defaultBody)
                    taskMangerFragment.hideProgressDialog()
                    FireBaseManager.instance.loadTasks()
                }

            })
    }

}
