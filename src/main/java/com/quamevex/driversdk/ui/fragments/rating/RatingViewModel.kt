/*
 * Rating view model adding nothing to MasterLoaderViewModel's behaviour.
 */
package com.quamevex.driversdk.ui.fragments.rating

import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderViewModel

class RatingViewModel : MasterLoaderViewModel()
