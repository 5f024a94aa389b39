/*
 * Fragment base that fetches one object each time its view is created. It builds a fresh paging
 * body, shows the host activity's progress dialog and runs the subclass's request. On reply it
 * hides the dialog and then either stores and binds the result or toasts the failure.
 */
package com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment

import android.os.Bundle
import android.view.View
import com.quamevex.yallowsdk.maneger.retrofit.MasterRetrofitMangerCaller
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment
import com.quamevex.yallowsdk.master.masterrecycleview.MasterPagingBody
import com.quamevex.yallowsdk.modules.DefaultModule
import retrofit2.Call

/**
 * Loads initializeRequest() under the progress dialog whenever its view is created, keeps the
 * result in responseObject and calls bindView().
 */
abstract class MasterLoaderFragment<T : Any> : MasterFragment() {

    var responseObject: T? = null

    /**
     * Replaced on every reload before initializeRequest runs, so a request built from it starts at
     * page 1.
     */
    var masterPaging = MasterPagingBody()

    abstract fun initializeRequest(): Call<T>

    abstract fun bindView()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every view creation loads again, including a view recreated when the fragment returns
        // from the back stack.
        reloadFragment()
    }

    // Starts again from the first page.
    fun reloadFragment() {
        masterPaging = MasterPagingBody()
        // Kept, so the dialog is hidden even if the fragment is detached by then.
        val masterActivity = activity as? MasterActivity
        masterActivity?.showProgressDialog()
        // initializeRequest is called anew for each load, and the call it returns is cloned before
        // it runs.
        MasterRetrofitMangerCaller().callRequest(initializeRequest(), object : MasterResponse<T> {
            override fun onSuccess(responseObject: T) {
                masterActivity?.hideProgressDialog()
                this@MasterLoaderFragment.responseObject = responseObject
                // The reply can arrive after the view is destroyed; the result is then kept but
                // not bound.
                if (view != null) bindView()
            }

            override fun onNetworkFail(exception: Throwable) {
                masterActivity?.hideProgressDialog()
                // Falls back to the exception's own string when it carries no message.
                showToast(exception.message ?: exception.toString())
            }

            override fun onResponseError(defaultBody: DefaultModule) {
                masterActivity?.hideProgressDialog()
                showToast(defaultBody.toString())
            }
        })
    }

    fun hideProgress() {
        (activity as? MasterActivity)?.hideProgressDialog()
    }
}
