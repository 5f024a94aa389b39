package com.quamevex.driversdk.modules.locations

import com.quamevex.yallowsdk.modules.MasterModule

class WhatsappModule : MasterModule() {
    /** Delivery state of the message; 2 or more means delivered. */
    var ack = 0
}
