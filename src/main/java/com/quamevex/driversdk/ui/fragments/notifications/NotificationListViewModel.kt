/*
 * Notification list view model adding nothing to MasterLoaderViewModel's behaviour.
 */
package com.quamevex.driversdk.ui.fragments.notifications

import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderViewModel

class NotificationListViewModel : MasterLoaderViewModel()
