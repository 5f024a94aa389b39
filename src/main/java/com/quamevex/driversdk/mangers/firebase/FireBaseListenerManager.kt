/*
 * Attaches one shared ValueEventListener to several Firebase Realtime Database nodes: the driver's
 * own node and some of its children, the driver-app settings node, and one node per active order
 * under its branch. It then routes every change by the snapshot's key. initFireBaseKeys must run
 * before any other method, because masterChild and timeIntervalChild are lateinit.
 * updateOrderListener rebuilds the order-to-branch map from FireBaseManager's active list and then
 * reattaches the order listeners through prepareEachOrderListener. Changes can start or stop the
 * main service, set FireBaseManager's intervals, reload tasks, log the driver out or notify the
 * app, and updateFireBaseLocation writes the driver's location back.
 */
package com.quamevex.driversdk.mangers.firebase

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import com.quamevex.yallowsdk.modules.Message

/**
 * One listener instance is registered on many references, so onDataChange can tell sources apart
 * only by the last path segment of the snapshot.
 */
class FireBaseListenerManager private constructor() : ValueEventListener {

    private var logoutChild: DatabaseReference? = null

    private var deviceIDChild: DatabaseReference? = null

    private var onlineChild: DatabaseReference? = null

    private var orderTrigger: DatabaseReference? = null


    private var driverChild: DatabaseReference? = null

    private lateinit var masterChild: DatabaseReference

    /**
     * The value is read once at construction and read again in initFireBaseKeys. A value of -1
     * leaves every driver-scoped reference null, so their prepare methods do nothing.
     */
    private var driverId = DriverApplication.masterApplication.profile.userModule.driver_id


    private lateinit var timeIntervalChild: DatabaseReference


    fun initFireBaseKeys(reference: DatabaseReference) {
        this.masterChild = reference
        driverId = DriverApplication.masterApplication.profile.userModule.driver_id

        // For a driver id of 42, the path is masterChild/DRIVERS_KEY/42.
        driverChild = if (driverId != -1) {
            masterChild.child(FireBaseUtil.DRIVERS_KEY)
                .child(driverId.toString())
        } else {
            null
        }

        onlineChild = driverChild?.child(FireBaseUtil.ONLINE_KEY)
        timeIntervalChild = masterChild.child(FireBaseUtil.DRIVER_APP_KEY)
        // logoutChild is the driver node itself, so its snapshot key is the driver id string,
        // which is what isLogoutKey matches.
        logoutChild = driverChild
        orderTrigger = driverChild?.child(FireBaseUtil.TRIGGER_RELOAD)
        deviceIDChild = driverChild?.child(FireBaseUtil.DEVICE_ID)

    }

    fun prepareOnlineListener() {
        // Removing before adding keeps a repeated prepare call from registering this listener
        // twice on the same node.
        onlineChild?.removeEventListener(this)
        onlineChild?.addValueEventListener(this)
    }

    fun prepareDeviceIDListener() {
        deviceIDChild?.removeEventListener(this)
        deviceIDChild?.addValueEventListener(this)
    }

    fun prepareTimeIntervalListener() {
        timeIntervalChild.child(FireBaseUtil.UPDATE_INTERVAL_KEY).removeEventListener(this)
        timeIntervalChild.child(FireBaseUtil.UPDATE_INTERVAL_KEY).addValueEventListener(this)
        timeIntervalChild.child(FireBaseUtil.LONG_UPDATE_INTERVAL_KEY).removeEventListener(this)
        timeIntervalChild.child(FireBaseUtil.LONG_UPDATE_INTERVAL_KEY).addValueEventListener(this)
        timeIntervalChild.child(FireBaseUtil.DISTANCE_UPDATE_INTERVAL_KEY).removeEventListener(this)
        timeIntervalChild.child(FireBaseUtil.DISTANCE_UPDATE_INTERVAL_KEY).addValueEventListener(this)
    }

    fun prepareLogoutListener() {
        logoutChild?.removeEventListener(this)
        logoutChild?.addValueEventListener(this)
    }

    fun prepareAllOrdersListener() {
        orderTrigger?.removeEventListener(this)
        orderTrigger?.addValueEventListener(this)
    }

    /**
     * Maps an order id to whether its first snapshot has already arrived. Firebase fires once with
     * the current data when a listener is attached, so that first event is only recorded, and
     * later events reach handleAppTrigger.
     */
    val orderRequestChecker = HashMap<String, Boolean>()

    @Synchronized
    fun prepareEachOrderListener() {

        // Clearing both maps resets the first-event suppression, so reattached orders do not
        // notify again on their initial snapshot.
        ordersHashMap.clear()
        orderRequestChecker.clear()

        for (order in ordersBranchesHashMap.keys) {

            val currentBranch =
                masterChild.child(FireBaseUtil.BRANCHES_KEY)
                    .child(ordersBranchesHashMap[order]!!).child(order)

            ordersHashMap[order] = currentBranch
            orderRequestChecker[order] = false
            currentBranch.removeEventListener(this)
            currentBranch.addValueEventListener(this)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {}


    override fun onDataChange(postSnapshot: DataSnapshot) {
        // Fixed setting keys are matched first, then the driver id, and only after that order ids.
        when (postSnapshot.key) {
            FireBaseUtil.ONLINE_KEY -> {
                updateOnlineDataChange(postSnapshot); return
            }
            FireBaseUtil.TRIGGER_RELOAD -> {
                Log.e("reload", "reload")
                FireBaseManager.instance.loadTasks()
                return
            }
            FireBaseUtil.UPDATE_INTERVAL_KEY -> {
                updateTimeInterval(postSnapshot); return
            }
            FireBaseUtil.LONG_UPDATE_INTERVAL_KEY -> {
                updateLongTimeInterval(postSnapshot); return ;
            }
            FireBaseUtil.DISTANCE_UPDATE_INTERVAL_KEY -> {
                updateDistanceInterval(postSnapshot); return ;
            }
        }



        if (isLogoutKey(postSnapshot)) {
            updateLogout(postSnapshot)
            return
        }

        // For example, order "17" first arrives with no true entry and is marked at the next step.
        // Its next change then goes to handleAppTrigger.
        if(orderRequestChecker[postSnapshot.key] == true){
            handleAppTrigger(postSnapshot)
            return
        }

        // Any key that no earlier branch handles is also recorded here on its first event,
        // including the DEVICE_ID node's key. Its later changes are then passed to
        // handleAppTrigger.
        orderRequestChecker[postSnapshot.key!!] = true

    }

    private fun updateLongTimeInterval(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.value != null) {
            // The null check guards the !!, and the Int is widened to Long.
            FireBaseManager.instance.longtimeInternal = dataSnapshot.getValue(Int::class.java)!!.toLong()
        }
    }

    private fun updateDistanceInterval(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.value != null) {
            FireBaseManager.instance.minDistance = dataSnapshot.getValue(Int::class.java)!!
        }
    }

    internal fun updateFireBaseLocation() {
        // Nothing is written until a first location has been read.
        if (!QuamevexLocationManger.getInstance().didReadFirstLocation()) return

        driverChild?.child("location")?.child("lat")
            ?.setValue(QuamevexLocationManger.getInstance().lastLocation.value?.latitude.toString())
        driverChild?.child("location")?.child("lng")
            ?.setValue(QuamevexLocationManger.getInstance().lastLocation.value?.longitude.toString())
    }


    private val ordersHashMap = HashMap<String, DatabaseReference>()
    private val ordersBranchesHashMap = HashMap<String, String>()

    @Synchronized
    fun updateOrderListener() {
        // Listeners are removed while the old map still holds the branch ids, because
        // removeSingleOrderListener rebuilds each path from them.
        removeAllOrdersListeners()
        ordersBranchesHashMap.clear()

        FireBaseManager.instance.activeList.value!!.forEach {
            // If the active list holds the same order more than once, the first entry's branch is
            // kept.
            if (!ordersBranchesHashMap.containsKey(it.order.id.toString())) {
                ordersBranchesHashMap[it.order.id.toString()] =
                    it.order.location_address.id.toString()
                Log.e("branches", it.order.location_address.id.toString())
                Log.e("order", it.order.id.toString())
            }
        }
        prepareEachOrderListener()
    }


    /* listeners */
    private fun updateTimeInterval(dataSnapshot: DataSnapshot) {
        if (dataSnapshot.value != null)
            FireBaseManager.instance.timeInternal = dataSnapshot.getValue(Int::class.java)!!
    }

    private fun updateOnlineDataChange(postSnapshot: DataSnapshot) {

        try {
            postSnapshot.getValue(Any::class.java)?.let {
                // A value of 1 or "1" starts the service, and 0 stops it. A non-integer string
                // form such as "1.0" throws, which is ignored here, so the service state stays
                // unchanged.
                if (it.toString().toInt() == 1) {
                    DriverApplication.masterApplication.startMainService()
                } else {
                    DriverApplication.masterApplication.stopMainService()
                }
            }
        } catch (e: Exception) {
        }
    }


    private fun updateLogout(postSnapshot: DataSnapshot) {

        // Logout happens only when the driver node has been deleted. Any data still present
        // returns here.
        if (postSnapshot.value != null) return


        // The visible activity's logout is preferred, and the presenter is used when no activity
        // exists.
        DriverApplication.mainActivity?.let {
            DriverApplication.mainActivity?.logout(null)
        } ?: run {
            DriverApplication.masterApplication.masterPresenter.logout()
        }
    }

    /**
     * This needs initFireBaseKeys to have run, because timeIntervalChild is lateinit. Order
     * listeners are found through ordersBranchesHashMap, which is left populated.
     */
    fun removeAllListener() {

        onlineChild?.removeEventListener(this)
        timeIntervalChild.child(FireBaseUtil.UPDATE_INTERVAL_KEY).removeEventListener(this)
        timeIntervalChild.child(FireBaseUtil.LONG_UPDATE_INTERVAL_KEY).removeEventListener(this)
        timeIntervalChild.child(FireBaseUtil.DISTANCE_UPDATE_INTERVAL_KEY).removeEventListener(this)
        logoutChild?.removeEventListener(this)
        orderTrigger?.removeEventListener(this)

        deviceIDChild?.removeEventListener(this)
        removeAllOrdersListeners()
    }

    private fun removeAllOrdersListeners() {
        ordersBranchesHashMap.keys.forEach {
            removeSingleOrderListener(ordersBranchesHashMap[it]!!, it)
        }
    }

    private fun removeSingleOrderListener(branchId: String, orderId: String) {
        masterChild.child(FireBaseUtil.BRANCHES_KEY).child(branchId).child(orderId)
            .removeEventListener(this)
    }


    private fun handleAppTrigger(postSnapshot: DataSnapshot) {
        // All three conditions are needed: both children must exist, and the trigger's string form
        // must equal "1".
        if (
            postSnapshot.hasChild(FireBaseUtil.APP_TRIGGER) &&
            postSnapshot.hasChild(FireBaseUtil.MESSAGE) &&
            postSnapshot.child(FireBaseUtil.APP_TRIGGER).getValue(Any::class.java).toString() == "1"
        ) {


            DriverApplication.mainService
                ?.notifyApp(postSnapshot.child(FireBaseUtil.MESSAGE).getValue(Message::class.java).toString())
        }

    }

    private fun isLogoutKey(postSnapshot: DataSnapshot) =
        postSnapshot.key == driverId.toString()

    companion object {

        // The instance is created eagerly, and its constructor reads driver_id from
        // DriverApplication, so masterApplication must be ready when this class is first used.
        val instance = FireBaseListenerManager()
    }
}
