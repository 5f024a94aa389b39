/*
 * List response of Notifications; data starts as an empty list, not null.
 */
package com.quamevex.driversdk.modules.notification

import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewResponse

class NotificationsResponse : MasterRecycleViewResponse<Notifications>() {
    override var data: ArrayList<Notifications> = ArrayList()
}
