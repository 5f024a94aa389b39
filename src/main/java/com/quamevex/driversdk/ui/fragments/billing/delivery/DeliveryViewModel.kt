/*
 * Delivery view model adding nothing to MasterLoaderViewModel's behaviour.
 */
package com.quamevex.driversdk.ui.fragments.billing.delivery

import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderViewModel

class DeliveryViewModel : MasterLoaderViewModel()
