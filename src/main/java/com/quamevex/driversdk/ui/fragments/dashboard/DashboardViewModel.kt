/*
 * Dashboard view model adding nothing to MasterLoaderViewModel's behaviour.
 */
package com.quamevex.driversdk.ui.fragments.dashboard

import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderViewModel

class DashboardViewModel : MasterLoaderViewModel()
