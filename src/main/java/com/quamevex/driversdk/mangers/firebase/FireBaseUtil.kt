/*
 * Splits a server task list into the pending, active and failed lists held by FireBaseManager,
 * each sorted by index. It also updates the saved profile's status and order id, and the pending
 * timer and swap bar. The other functions read those lists: they filter or count tasks by
 * isPickup, choose the current list, or detect a reordering of active tasks against
 * previousTasksHashMap. It also holds the key names other code uses for Firebase paths.
 */
package com.quamevex.driversdk.mangers.firebase

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.modules.enums.StatusEnum
import com.quamevex.driversdk.ui.fragments.tasks.TaskTimerManger
import com.quamevex.driversdk.ui.views.yallowswapbar.QuamevexSwapBar
import com.quamevex.yallowsdk.views.QuamevexTextView

object FireBaseUtil {
    const val DRIVER_APP_KEY = "driverApp"
    const val DRIVERS_KEY = "drivers"
    const val BRANCHES_KEY = "branches"
    const val ONLINE_KEY = "online"

    const val UPDATE_INTERVAL_KEY = "updateInterval"
    const val LONG_UPDATE_INTERVAL_KEY = "longUpdateInterval"
    const val DISTANCE_UPDATE_INTERVAL_KEY = "minDistance"

    const val TRIGGER_RELOAD = "trigger_reload"
    const val APP_TRIGGER = "app_trigger"

    const val DEVICE_ID = "device_id"

    /**
     * PENDING_TASK_KEY and ACTIVE_TASK_KEY are matched against each task's status in
     * prepareTaskList, ignoring case.
     */
    const val PENDING_TASK_KEY = "pending"
    private const val ACTIVE_TASK_KEY = "active"

    const val MESSAGE = "message"

    internal fun prepareTaskList(taskList: ArrayList<Task>) {

        val pendingTasks = ArrayList<Task>()
        val activeTasks = ArrayList<Task>()
        val failedTasks = ArrayList<Task>()
        // A task whose status is neither pending nor active goes into no list, but its order is
        // still added to seen.
        taskList.forEach {
            if (it.status!!.equals(PENDING_TASK_KEY, true)) {
                pendingTasks.add(it)
            } else if (it.status!!.equals(ACTIVE_TASK_KEY, true)) {
                // status id 20 marks a failed task
                if (it.order!!.status_id.toString().toDouble() == 20.0) {
                    failedTasks.add(it)
                } else {
                    activeTasks.add(it)
                }
            }
            // Keeps any existing value for a known order and only adds new orders as false.
            if (!FireBaseManager.instance.seen.containsKey(it.order!!.id))
                FireBaseManager.instance.seen[it.order!!.id] = false

        }

        // With no pending tasks the pending timer stops. If there are also no active tasks, seen,
        // the profile's orderId and the request checker are reset, even when failed tasks remain.
        if (pendingTasks.size == 0) {
            TaskTimerManger.instance.stopTaskPendingTimer()
            if (activeTasks.size == 0) {
                FireBaseManager.instance.seen.clear()
                DriverApplication.masterApplication.profile.orderId = -1
                DriverApplication.masterApplication.saveProfile()
                FireBaseListenerManager.instance.orderRequestChecker.clear()
            }
        }

        // Profile status follows the same priority: pending first, then the lowest-index active
        // task, otherwise AVAILABLE. activeTasks is sorted first, so element 0 is the current task.
        if (pendingTasks.size > 0) {
            DriverApplication.masterApplication.profile.statusEnum = StatusEnum.PENDING_ORDER_ACCEPTANCE

        } else if (activeTasks.size > 0) {
            // Sorting happens in place, so activeTasks itself is ordered before element 0 is read.
            // The return value is not needed here.
            reOrderTaskList(activeTasks)
            DriverApplication.masterApplication.profile.orderId = activeTasks[0].order!!.id!!
            DriverApplication.masterApplication.profile.statusEnum = StatusEnum.getStatus(activeTasks[0].order!!.status_id.toString().toDouble())
            DriverApplication.masterApplication.saveProfile()
        } else {
            DriverApplication.masterApplication.profile.statusEnum = StatusEnum.AVAILABLE
        }
        FireBaseManager.instance.pendingList.value = reOrderTaskList(pendingTasks)

        if (pendingTasks.size > 0) {
            TaskTimerManger.instance.loadPendingSwapTimer()

        } else {
            // The safe calls leave this step with no effect when mainActivity or either view is
            // absent.
            val swipBar = DriverApplication.mainActivity?.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe)
            val swapIcon = swipBar?.findViewById<QuamevexTextView>(R.id.viewQuamevexSwapBarSwapIcon)
            swapIcon?.text = ""
        }

        // When the active branch above ran, activeTasks is already sorted, and this pass leaves it
        // unchanged.
        FireBaseManager.instance.activeList.value = reOrderTaskList(activeTasks)
        FireBaseManager.instance.failedTasks.value = reOrderTaskList(failedTasks)

    }

    /**
     * Selection sort by index, ascending and in place. The same list is returned. Every task needs
     * a non-null index. For example, indexes [3,1,2] become [1,3,2] after i=0 and [1,2,3] after
     * i=1.
     */
    private fun reOrderTaskList(taskResponseList: ArrayList<Task>): ArrayList<Task> {
        for (i in 0 until taskResponseList.size) {
            var min = i
            for (j in i until taskResponseList.size) {
                // Because the comparison is strict, a later task with an equal index does not
                // replace the current minimum.
                if (taskResponseList[min].index!! > taskResponseList[j].index!!) {
                    min = j
                }
            }
            val temp = taskResponseList[i]
            taskResponseList[i] = taskResponseList[min]
            taskResponseList[min] = temp
        }
        return taskResponseList
    }

    fun checkLoadOrderHashMap() {
        val tasksList = FireBaseManager.instance.activeList.value
        val previousTasks = FireBaseManager.instance.previousTasksHashMap
        //send broadCast to main activity in case of ordering change
        if (tasksList!!.size == previousTasks.size) {
            for (task in tasksList) {
                if (previousTasks[task.id] != task.index) {
                    DriverApplication.mainService?.notifyApp()
                    break
                }
            }
        }
        //clear hashmap
        previousTasks.clear()

        //add new items
        tasksList.forEach {
            // Rebuilding the snapshot after the comparison makes the next call compare against
            // this state.
            previousTasks[it.id] = it.index
        }

    }

    //load pending order
    fun loadPendingPickupTasks(): ArrayList<Task> {
        // Pickup and drop-off filters split the list by isPickup, so every pending task lands in
        // exactly one of them.
        val list = ArrayList<Task>()
        FireBaseManager.instance.pendingList.value!!.forEach {
            if (it.isPickup())
                list.add(it)
        }
        return list
    }


    fun loadPendingDropOffTasks(): ArrayList<Task> {
        val list = ArrayList<Task>()
        FireBaseManager.instance.pendingList.value!!.forEach {
            if (!it.isPickup())
                list.add(it)
        }
        return list
    }

    fun loadPendingPickupTaskCount(): Int {
        // Gives the same number as loadPendingPickupTasks().size without building a list.
        var count = 0
        FireBaseManager.instance.pendingList.value!!.forEach {
            if (it.isPickup())
                count += 1
        }
        return count
    }


    fun loadPendingDropOffTaskCount(): Int {
        var count = 0
        FireBaseManager.instance.pendingList.value!!.forEach {
            if (!it.isPickup())
                count += 1
        }
        return count
    }


    //load active order
    fun loadActivePickupTask(): ArrayList<Task> {
        val list = ArrayList<Task>()
        FireBaseManager.instance.activeList.value!!.forEach {
            if (it.isPickup())
                list.add(it)
        }
        return list
    }


    fun loadActiveDropOffTask(): ArrayList<Task> {
        val list = ArrayList<Task>()
        FireBaseManager.instance.activeList.value!!.forEach {
            if (!it.isPickup())
                list.add(it)
        }
        return list
    }

    fun loadCurrentList(): ArrayList<Task>? {
        // Uses the same priority as getCurrentTask and returns null when all three lists are
        // empty. The list returned is the one held in the LiveData, so changes a caller makes to
        // it change FireBaseManager's list as well.
        return if (FireBaseManager.instance.pendingList.value!!.size > 0) {
            FireBaseManager.instance.pendingList.value
        } else if (FireBaseManager.instance.activeList.value!!.size > 0) {
            FireBaseManager.instance.activeList.value
        } else if (FireBaseManager.instance.failedTasks.value!!.size > 0) {
            FireBaseManager.instance.failedTasks.value
        } else {
            null
        }

    }


}
