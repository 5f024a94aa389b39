/*
 * Sends a Retrofit call in the background and hands its outcome to an optional MasterResponse: a
 * failed transport goes to onNetworkFail, a successful HTTP status goes to onSuccess with the
 * body, and any other status goes to onResponseError.
 */
package com.quamevex.yallowsdk.maneger.retrofit

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.master.MasterResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class MasterRetrofitMangerCaller {

    /**
     * Turns an unsuccessful response into the DefaultModule that onResponseError receives.
     */
    var masterRetrofitMangerInstance = MasterRetrofitManager()

    val mMixpanel: MixpanelAPI?
        get() = MasterApplication.masterApplication.mMixpanel

    /**
     * Runs a clone of request, so request itself can be run again.
     */
    open fun <T> callRequest(request: Call<T>, masterResponse: MasterResponse<T>? = null) {
        request.clone().enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // With a null masterResponse, each outcome is dropped.
                masterResponse?.onNetworkFail(t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) masterResponse?.onSuccess(response.body()!!)
                else masterResponse?.onResponseError(masterRetrofitMangerInstance.handleError(response))
            }
        })
    }
}
