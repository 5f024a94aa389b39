/*
 * Shows delivery billing data on top of a loader base class. The base fragment runs the Call
 * returned by initializeRequest. bindView then pushes the loaded response into data binding, a
 * LiveData and a paging list. Because it uses the activity's collapse view, the fragment must be
 * hosted by MainActivity.
 */
package com.quamevex.driversdk.ui.fragments.billing.delivery

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.DeliveryFragmentBinding
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.billing.BillingResponse
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderFragment
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewPagingAdapter
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import retrofit2.Call

class DeliveryBillingFragment : MasterLoaderFragment<BillingResponse>() {

    companion object {
        fun newInstance(): DeliveryBillingFragment {
            return DeliveryBillingFragment()
        }
    }

    private var viewModel: DeliveryViewModel? = null
    /**
     * Mirrors the latest response and is updated each time bindView runs.
     */
    var billing: MutableLiveData<BillingResponse> = MutableLiveData()

    override var fragmentName: String = "Delivery Billing Fragment"
    override var layout: Int = R.layout.delivery_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(DeliveryViewModel::class.java)
    }

    override fun initializeRequest(): Call<BillingResponse> {
        // Builds the request from the base class's masterPaging, so it follows the current page
        // state.
        return RetrofitMangerCaller().initializeBillingRequest(masterPaging)
    }

    override fun bindView() {
        billing.value = responseObject
        // rootView and responseObject are forced non-null here, so bindView must only run after
        // the view exists and a response has loaded.
        DataBindingUtil.bind<DeliveryFragmentBinding>(rootView!!)!!.setBilling(responseObject)
        // The adapter receives the loaded response, masterPaging and a newly built Call from
        // initializeRequest. The activity casts here and on the next line throw unless the host is
        // a MainActivity.
        rootView!!.findViewById<QuamevexLoaderRecycleView>(R.id.billingQuamevexRecycleView).setAdapter(MasterRecycleViewPagingAdapter(activity as MasterActivity, responseObject!!,masterPaging, initializeRequest()))
        (activity as MainActivity).mainPresenter.loadCollapseView((activity as MainActivity), rootView!!)
    }
}
