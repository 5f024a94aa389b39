/*
 * Lists past orders page by page. initializeRequest builds a history call from the inherited
 * masterPaging state. bindView hands the loaded responseObject, that same paging object and a
 * newly built call to a paging adapter on the recycler view, then lets the main presenter set up
 * the collapsing view. Because the adapter shares masterPaging, any call built from it reads
 * whatever page that object holds when the call is created.
 */
package com.quamevex.driversdk.ui.fragments.history

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.OrderResponse
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderFragment
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewPagingAdapter
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewResponse
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import retrofit2.Call

class HistoryFragment : MasterLoaderFragment<OrderResponse>() {

    private lateinit var viewModel: HistoryViewModel
    override var layout: Int = R.layout.history_fragment
    override var fragmentName: String = "History Fragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        // TODO: Use the ViewModel
    }

    override fun initializeRequest(): Call<OrderResponse> {
        return RetrofitMangerCaller().initializeHistoryList(masterPaging)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun bindView() {
        DataBindingUtil.bind<ViewDataBinding?>(rootView!!)
        val loader = rootView?.findViewById<QuamevexLoaderRecycleView>(R.id.historyRecycleView)
        // A new call is built here instead of reusing the one that produced responseObject, since
        // a Retrofit Call can be executed only once. The recycler view and responseObject must
        // both exist, or the !! operators throw.
        loader!!.adapter = MasterRecycleViewPagingAdapter(activity as MasterActivity, responseObject!!, masterPaging, initializeRequest())
        // The host must be both a MasterActivity and a MainActivity, or one of these casts throws.
        val activity = activity as MainActivity
        activity.mainPresenter.loadCollapseView(activity, rootView)

    }

    companion object {

        fun newInstance() =
            HistoryFragment()
    }
}
