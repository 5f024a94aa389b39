/*
 * Loads a paged Cod response through a Retrofit call built from the selected client, the date
 * range and masterPaging. It then binds the result to the COD page and republishes it through
 * codeObject, which BillingFragment observes. MasterLoaderFragment drives the cycle:
 * initializeRequest supplies the call, and bindView expects responseObject to be set, as its !!
 * shows. Picking a client stores it and reloads, so the next request built by initializeRequest
 * carries that client.
 */
package com.quamevex.driversdk.ui.fragments.billing.cod

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.CodFragmentBinding
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderFragment
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewPagingAdapter
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewResponse
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import retrofit2.Call

class CODFragment : MasterLoaderFragment<Cod>() {

    override var layout: Int = R.layout.cod_fragment
    override var fragmentName: String = "COD Fragment"
    private lateinit var viewModel: CODViewModel
    /**
     * Stays null until onClientSelect runs and is passed to the request as is, like fromDate and
     * toDate.
     */
    private var client: Cod.Client? = null
    var codeObject: MutableLiveData<Cod> = MutableLiveData()
    var fromDate: String? = null
    var toDate: String? = null

    /**
     * bindView calls this again to give the paging adapter a call for further pages, so it must
     * reflect the current filters.
     */
    override fun initializeRequest(): Call<Cod> {
        return RetrofitMangerCaller().initializeCodRequest(
            client,
            fromDate,
            toDate,
            masterPaging
        )
    }

    override fun bindView() {
        // setValue delivers the response to BillingFragment's observer and must run on the main
        // thread.
        codeObject.value = responseObject
        DataBindingUtil.bind<CodFragmentBinding>(rootView!!)!!.cod = responseObject
        rootView?.findViewById<QuamevexLoaderRecycleView>(R.id.codRecycleView)?.adapter =
            MasterRecycleViewPagingAdapter(
                getActivity() as MasterActivity,
                responseObject!!,
                masterPaging,
                initializeRequest()
            )
        (activity as MainActivity).mainPresenter.loadCollapseView(activity as MainActivity, rootView!!)
    }

    fun onClientSelect(client: Cod.Client) {
        this.client = client
        reloadFragment()
    }


    companion object {
        fun newInstance() = CODFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CODViewModel::class.java)
    }

}
