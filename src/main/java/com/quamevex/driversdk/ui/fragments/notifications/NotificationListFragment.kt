/*
 * Lists notifications in pages, in the same way as the order history. initializeRequest builds a
 * notifications call from masterPaging. bindView attaches a paging adapter seeded with the loaded
 * response, that paging state and a fresh call. It then has the main presenter load the collapsing
 * view and invalidates the fragment holder and the recycler view, so both are redrawn after
 * binding.
 */
package com.quamevex.driversdk.ui.fragments.notifications

import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.notification.NotificationsResponse
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderFragment
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewPagingAdapter
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewResponse
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import retrofit2.Call

class NotificationListFragment : MasterLoaderFragment<NotificationsResponse>() {

    private lateinit var viewModel: NotificationListViewModel
    override var layout: Int = R.layout.notification_list_fragment
    override var fragmentName: String = "Notification List Fragment"


    override fun initializeRequest(): Call<NotificationsResponse> {
        return RetrofitMangerCaller().initializeNotificationsList(masterPaging)
    }

    override fun bindView() {
        DataBindingUtil.bind<ViewDataBinding?>(rootView!!)
        val loader = rootView!!.findViewById<QuamevexLoaderRecycleView>(R.id.notificationRecycleView)
        // A fresh call is passed because the call that produced responseObject has already run.
        // responseObject and the recycler view must both be present, or the !! operators throw.
        loader!!.adapter = MasterRecycleViewPagingAdapter(activity as MasterActivity, responseObject!!, masterPaging, initializeRequest())
        val activity = activity as MainActivity
        activity.mainPresenter.loadCollapseView(activity, rootView!!)
        // this.activity is the fragment's own property, not the MainActivity val declared above.
        // The ?. chain skips the redraw if the fragment is detached or the holder view is missing.
        this.activity?.findViewById<RelativeLayout>(R.id.mainActivityFragmentHolder)?.invalidate()
        rootView!!.findViewById<QuamevexLoaderRecycleView>(R.id.notificationRecycleView)?.invalidate()
    }

    companion object {
        fun newInstance() =
            NotificationListFragment()
    }
}
