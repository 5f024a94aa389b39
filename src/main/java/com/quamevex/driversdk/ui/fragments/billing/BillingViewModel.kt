/*
 * Billing view model adding nothing to MasterViewModel's behaviour.
 */
package com.quamevex.driversdk.ui.fragments.billing

import com.quamevex.yallowsdk.master.masterfragment.MasterViewModel

class BillingViewModel : MasterViewModel()
