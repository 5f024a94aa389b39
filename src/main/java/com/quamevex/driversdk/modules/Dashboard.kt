/*
 * Order counts; active_orders may be null, unlike the two zero-defaulted ones.
 */
package com.quamevex.driversdk.modules

import com.quamevex.yallowsdk.modules.MasterModule

class Dashboard : MasterModule() {
    var active_orders: Int? = null
    var delivered_orders = 0
    var failed_orders = 0
}
