/*
 * Keeps the driver's task lists in one shared instance and connects a named Firebase app to the
 * listeners that watch it. loadTasks asks the server for tasks with this object as the callback,
 * and the three callbacks resume location updates. On success, FireBaseUtil.prepareTaskList fills
 * pendingList, activeList and failedTasks before the pending tasks are acknowledged. initFireBase
 * must run first: it sets init, which addGeneralListener checks. The remaining methods read the
 * three lists, either directly or through FireBaseUtil.
 */
package com.quamevex.driversdk.mangers.firebase

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.FirebaseDatabase
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.Task
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule

/**
 * A single instance exists, reached through the companion's instance, because the constructor is
 * private.
 */
class FireBaseManager private constructor() : MasterResponse<ArrayList<Task>> {

    private var firebaseApp: FirebaseApp? = null

    /**
     * Becomes true only in initFireBaseKeys, and only once a FirebaseApp exists.
     */
    var init = false
    var online = false

    var taskResponse: MasterResponse<DefaultModule>? = null

    /**
     * Holds each active task's id and its index as of the last FireBaseUtil.checkLoadOrderHashMap
     * call, so a later call can tell whether the order changed.
     */
    val previousTasksHashMap = HashMap<Int?, Int?>()

    //arrays where all tasks will be filled
    val activeList = MutableLiveData<ArrayList<Task>>()
    val pendingList = MutableLiveData<ArrayList<Task>>()
    val failedTasks = MutableLiveData<ArrayList<Task>>()
    /**
     * Keyed by order id. prepareTaskList adds false only for orders it has not seen yet, and
     * clears the map once no pending or active tasks remain.
     */
    val seen = HashMap<Int?, Boolean>()

    init {
        // The lists start empty, not null, so the `!!` reads below do not throw before the first
        // load.
        pendingList.value = ArrayList()
        activeList.value = ArrayList()
        failedTasks.value = ArrayList()
    }

    //data configuration
    var timeInternal = 10
    var longtimeInternal = 10L
    var minDistance = 100

    //request task list
    internal fun loadTasks() {
        // Each of the three callbacks below resets this flag, so location updates resume on
        // success, on network failure and on a server error alike.
        DriverApplication.mainService?.blockLocationUpdate = true
        val caller = RetrofitMangerCaller()
        caller.callRequest(caller.initializeTaskList(), this)
    }

    //send received to order
    private fun sendReceived() {
        // With no pending tasks there is nothing to acknowledge, so no request is sent.
        if (pendingList.value!!.size == 0)
            return
        val caller = RetrofitMangerCaller()
        caller.callRequest(caller.initializeRecivedTasks(pendingList.value!!))
    }

    //success load task from server
    override fun onSuccess(responseObject: ArrayList<Task>) {
        DriverApplication.mainService?.blockLocationUpdate = false
        // Order matters here: prepareTaskList must replace pendingList before sendReceived reads
        // it.
        FireBaseUtil.prepareTaskList(responseObject)
        FireBaseListenerManager.instance.updateOrderListener()
        sendReceived()
    }

    //fail to receive orders
    override fun onNetworkFail(exception: Throwable) {
        DriverApplication.mainService?.blockLocationUpdate = false

    }

    //server return error
    override fun onResponseError(defaultBody: DefaultModule) {
        DriverApplication.mainService?.blockLocationUpdate = false
    }

    fun updateFireBaseLocation() {
        FireBaseListenerManager.instance.updateFireBaseLocation()
    }

    fun addGeneralListener() {
        // Does nothing until initFireBaseKeys has set init, because the listeners need the
        // database reference passed there.
        if (!init) return
        FireBaseListenerManager.instance.prepareOnlineListener()
        FireBaseListenerManager.instance.prepareTimeIntervalListener()
        FireBaseListenerManager.instance.prepareLogoutListener()
        FireBaseListenerManager.instance.prepareAllOrdersListener()
        FireBaseListenerManager.instance.prepareDeviceIDListener()
    }

    fun stopReadFireBase() {
        FireBaseListenerManager.instance.removeAllListener()
    }

    fun initFireBase(context: Context) {
        //make sure we delete main app if it was init
        FirebaseApp.getApps(context).forEach {
            // Deleting an existing app named "main" frees the name, so initializeApp below can
            // register it again on a repeat call.
            if (it.name == "main")
                it.delete()
        }


        val applicationId = DriverApplication.masterApplication.profile.masterBrand.getFB_application_Id()
        val apiKay = DriverApplication.masterApplication.profile.masterBrand.getFB_api_key()
        val databaseUrl = DriverApplication.masterApplication.profile.masterBrand.getFB_database_url()

        val options = FirebaseOptions.Builder()
                .setApplicationId(applicationId)
                .setApiKey(apiKay)
                .setDatabaseUrl(databaseUrl)
                .build()

        firebaseApp = FirebaseApp.initializeApp(context, options, "main")
        initFireBaseKeys()

    }

    fun initFireBaseKeys() {
        // If no app was created, init stays false and the listener manager gets no reference.
        if (firebaseApp == null) return
        FireBaseListenerManager.instance.initFireBaseKeys(FirebaseDatabase.getInstance(firebaseApp!!).reference)
        init = true
    }

    fun getCurrentTask(): Task? {
        // Priority is pending, then active, then failed, and the first element is returned. Since
        // prepareTaskList sorts each list by index, this is the lowest-index task.
        return if (pendingList.value!!.size > 0) {
            pendingList.value!![0]
        } else if (activeList.value!!.size > 0) {
            activeList.value!![0]
        } else if (failedTasks.value!!.size > 0) {
            failedTasks.value!![0]
        } else {
            null
        }
    }

    fun clearAllData() {
        pendingList.value?.clear()
        activeList.value?.clear()
        failedTasks.value?.clear()
    }

    fun getNumberOfOrders(): Int {
        // Counts distinct order ids among pending tasks. For example, tasks for orders 5, 5 and 8
        // give 2.
        val orderIds = ArrayList<Int>()
        pendingList.value!!.forEach {
            if (!orderIds.contains(it.order!!.id))
                orderIds.add(it.order!!.id)
        }
        return orderIds.size
    }

    fun loadPendingPickupTaskCount(): Int {
        return FireBaseUtil.loadPendingPickupTaskCount()
    }

    fun loadPendingDropOffTaskCount(): Int {
        return FireBaseUtil.loadPendingDropOffTaskCount()
    }

    fun loadActivePickupTaskCount(): Int {
        return FireBaseUtil.loadActivePickupTask().size
    }

    fun loadActiveDropOffTaskCount(): Int {
        return FireBaseUtil.loadActiveDropOffTask().size
    }

    fun loadCurrentList(): ArrayList<Task>? {
        return FireBaseUtil.loadCurrentList()
    }

    fun loadAllList(): ArrayList<Task> {
        // Contains the active tasks followed by the failed tasks with one task per order. Pending
        // tasks are left out.
        val allList = ArrayList<Task>()
        allList.addAll(this.activeList.value!!)
        allList.addAll(loadFailedTasks())
        return allList
    }

    fun loadActiveDropOffTask(): ArrayList<Task> {
        return FireBaseUtil.loadActiveDropOffTask()
    }

    fun loadActivePickupTask(): ArrayList<Task> {
        return FireBaseUtil.loadActivePickupTask()
    }

    fun loadPendingPickupTask(): ArrayList<Task> {
        return FireBaseUtil.loadPendingPickupTasks()
    }

    fun loadPendingDropOffTask(): ArrayList<Task> {
        return FireBaseUtil.loadPendingDropOffTasks()
    }

    fun loadFailedTasks(): ArrayList<Task> {
        // Keeps the first failed task seen for each order_id. For example, failed tasks for orders
        // 4, 4 and 6 give two tasks. Their order follows the HashMap, not failedTasks.
        val hashMap = HashMap<Int?, Task>()
        failedTasks.value!!.forEach {
            if (!hashMap.containsKey(it.order_id)) {
                hashMap[it.order_id] = it
            }
        }
        val tasks = ArrayList<Task>()
        tasks.addAll(hashMap.values)
        return tasks

    }

    fun reloadCurrentActiveTask(task: Task) {
        val oldList = activeList.value
        // Requires at least one active task. Assigning the list back to value makes LiveData
        // notify its observers.
        oldList!!.removeAt(0)
        oldList.add(0, task)
        activeList.value = oldList
    }

    companion object {
        val instance = FireBaseManager()
    }

}
