/*
 * Shows one notification passed in through the fragment arguments and marks it as seen through the
 * view model once the activity is created. The notification is bound to the layout before
 * requestSeen is called.
 */
package com.quamevex.driversdk.ui.fragments.notifications.notficationditales

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.NotificationDetailsFragmentBinding
import com.quamevex.driversdk.modules.notification.Notifications
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment

class NotificationDetailsFragment : MasterFragment() {

    companion object {
        fun newInstance() = NotificationDetailsFragment()
    }

    override var layout = R.layout.notification_details_fragment
    override var fragmentName: String = "Notification Details Fragment"

    private lateinit var viewModel: NotificationDetailsViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(NotificationDetailsViewModel::class.java)
        // The arguments must hold a Notifications under the key "Object". A missing bundle or
        // entry makes this cast throw, because the target type is non-null.
        val notification = arguments?.getSerializable("Object") as Notifications
        DataBindingUtil.bind<NotificationDetailsFragmentBinding>(rootView!!)!!.notification = notification
        viewModel.requestSeen(notification)
    }

}
