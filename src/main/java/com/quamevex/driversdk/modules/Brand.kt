/*
 * Driver-app brand settings that add payment, support, sorting, update and display flags to
 * MasterBrand.
 */
package com.quamevex.driversdk.modules

import com.quamevex.yallowsdk.modules.MasterBrand

class Brand : MasterBrand() {

    var change_payment_method = 0
    var generate_payment_link = 0
    var update_wait_time: Any = 30
    var support_number: String = ""
    var enable_operators_sorting: Any = "1"
    var fail_update = 0
    var show_delivery_address = 1
    var cod = 0

    /**
     * Turns update_wait_time from seconds into milliseconds whether it holds text or a number, so
     * "45" gives 45000; any other type falls back to 30000.
     */
    fun loadUpdateTime(): Long {
        return if (update_wait_time is String) {
            (update_wait_time as String).toLong() * 1000
        } else if (update_wait_time is Number) {
            (update_wait_time as Number).toLong() * 1000
        } else {
            30 * 1000
        }
    }
}
