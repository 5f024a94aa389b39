/*
 * History view model adding nothing to MasterLoaderViewModel's behaviour.
 */
package com.quamevex.driversdk.ui.fragments.history

import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderViewModel

class HistoryViewModel : MasterLoaderViewModel()
