/*
 * A named area whose toString is just its name.
 */
package com.quamevex.driversdk.modules.locations

import com.quamevex.yallowsdk.modules.MasterModule

class Area : MasterModule() {
    var name = ""

    override fun toString(): String = name
}
