package com.quamevex.driversdk.mangers.retrofit.bodymodules

class AcceptAllBody(var order_ids: ArrayList<Int>) {
    /** Device time (ms) the pending orders reached the app; sent only with the "received" ack. */
    var received_at: Long? = null
}
