package com.quamevex.driversdk.modules.locations

import com.quamevex.yallowsdk.modules.MasterModule

/**
 * A named party of an order (the shop or the customer) with its phone.
 */
class Location : MasterModule() {
    var id: Int? = null
    var name = ""
    var phone = ""

    override fun toString(): String = name
}
