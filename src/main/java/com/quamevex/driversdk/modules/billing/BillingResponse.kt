package com.quamevex.driversdk.modules.billing

import com.quamevex.driversdk.DriverApplication
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewResponse

/**
 * Wraps a page of Billing rows together with the account's balance totals. loadHeaderTextSize
 * turns 16 or 14 sp into pixels, depending on whether a header is selected.
 */
class BillingResponse: MasterRecycleViewResponse<Billing>()
{
    override var data             = ArrayList<Billing>()
    var balance                   = 0.0
    var balance_after_tax         = 0.0

    fun loadHeaderTextSize(isSelected: Boolean): Float {
        if (isSelected)
        {
            // scaledDensity includes the user's font scale. For example, at 2.0 a selected header
            // is 32 px and an unselected one is 28 px.
            return 16 *  DriverApplication.masterApplication.resources.displayMetrics.scaledDensity
        } else {
            return 14 *  DriverApplication.masterApplication.resources.displayMetrics.scaledDensity
        }
    }

}
