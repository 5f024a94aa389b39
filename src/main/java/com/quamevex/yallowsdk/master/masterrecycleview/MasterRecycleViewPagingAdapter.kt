package com.quamevex.yallowsdk.master.masterrecycleview

import androidx.recyclerview.widget.RecyclerView
import com.quamevex.yallowsdk.maneger.retrofit.MasterRetrofitMangerCaller
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule
import retrofit2.Call

/**
 * Shows the first page and, when its last row is bound, advances paging and runs call again
 * (Retrofit sends paging as it is then) to append the next page, until a page comes back empty.
 */
class MasterRecycleViewPagingAdapter<T : MasterRecycleViewModule, R : MasterRecycleViewResponse<T>>(
    activity: MasterActivity,
    response: R,
    private val paging: MasterPagingBody,
    private val call: Call<R>
) : MasterRecycleViewAdapter<T>(activity, response.data) {

    private var loading = false

    private var lastPage = response.data.isEmpty()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position == arrayList.size - 1 && !loading && !lastPage) loadNextPage()
    }

    private fun loadNextPage() {
        loading = true
        paging.page++
        MasterRetrofitMangerCaller().callRequest(call, object : MasterResponse<R> {
            override fun onSuccess(responseObject: R) {
                loading = false
                lastPage = responseObject.data.isEmpty()
                val start = arrayList.size
                arrayList.addAll(responseObject.data)
                notifyItemRangeInserted(start, responseObject.data.size)
            }

            // The same page is asked for again when the last row is next bound.
            override fun onNetworkFail(exception: Throwable) {
                loading = false
                paging.page--
            }

            override fun onResponseError(defaultBody: DefaultModule) = onNetworkFail(Exception(defaultBody.toString()))
        })
    }
}
