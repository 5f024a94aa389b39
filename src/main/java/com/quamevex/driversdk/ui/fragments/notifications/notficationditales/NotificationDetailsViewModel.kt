/*
 * Tells the server that a notification has been seen.
 */
package com.quamevex.driversdk.ui.fragments.notifications.notficationditales

import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.notification.Notifications
import com.quamevex.yallowsdk.master.masterfragment.MasterViewModel

class NotificationDetailsViewModel : MasterViewModel() {

    fun requestSeen(notification: Notifications) {
        val caller = RetrofitMangerCaller()
        // The request is keyed by the notification's id; RequestSeenCallback receives the reply.
        caller.callRequest(caller.initializeSeen(notification.id), RequestSeenCallback())
    }
}
