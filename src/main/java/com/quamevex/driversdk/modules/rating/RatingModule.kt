/*
 * Overall rating and its reviews, zero and empty by default.
 */
package com.quamevex.driversdk.modules.rating

import com.quamevex.yallowsdk.modules.MasterModule

class RatingModule : MasterModule() {
    var overall = 0.0
    var reviews: ArrayList<ReviewModule> = ArrayList()
}
