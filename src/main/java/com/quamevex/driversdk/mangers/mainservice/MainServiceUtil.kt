/*
 * Holds helpers that MainService calls: one detects arrival at a pickup task from each new
 * location, and the others send the current position to the order server and to Firebase.
 */
package com.quamevex.driversdk.mangers.mainservice

import android.location.Location
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.enums.StatusEnum

object MainServiceUtil {

    fun checkArriveToPickup(currentLocation: Location) {


        // Once the status is PENDING_ORDER_PICK_UP, arrival checks stop until something else
        // changes the status.
        if (DriverApplication.masterApplication.profile.statusEnum == StatusEnum.PENDING_ORDER_PICK_UP) return
        if (FireBaseManager.instance.activeList.value!!.size == 0) return
        // Only the leading run of pickup tasks is checked, so a pickup placed after a non-pickup
        // task is never reached.
        for (task in FireBaseManager.instance.activeList.value!!) {
            if (!task.isPickup()) {// stop at the first task that is not a pickup
                break;
            }
            val taskLocation = Location("GPS").also {
                it.longitude = task.order.location_address.lng!!.toDouble()
                it.latitude = task.order.location_address.lat!!.toDouble()
            }

            // Example: with minDistance 50, a task 40 m away matches; several nearby pickups in
            // one pass each trigger their own update.
            if (taskLocation.distanceTo(currentLocation) <= FireBaseManager.instance.minDistance) {
                DriverApplication.masterApplication.profile.statusEnum =
                    StatusEnum.PENDING_ORDER_PICK_UP;
                DriverApplication.masterApplication.saveProfile()
                updateServerOrderLocation(task.order.id.toString())

            }
        }
    }

    /**
     * By default the profile's order id is used, with -1 meaning no order, which becomes null.
     */
    fun updateServerOrderLocation(orderId: String? = if (DriverApplication.masterApplication.profile.orderId != -1) DriverApplication.masterApplication.profile.orderId.toString() else null) {

        // Nothing is sent until a real fix has replaced the (0.0, 0.0) seed.
        if (!QuamevexLocationManger.getInstance().didReadFirstLocation()) return;
        val retrofitMangerCaller = RetrofitMangerCaller();
        retrofitMangerCaller.callRequest(retrofitMangerCaller.initializeOrderUpdate(orderId = orderId))

    }

    fun updateFireBaseLocation() {
        FireBaseManager.instance.updateFireBaseLocation()
    }
}
