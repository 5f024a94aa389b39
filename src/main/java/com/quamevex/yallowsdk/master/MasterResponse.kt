package com.quamevex.yallowsdk.master

import com.quamevex.yallowsdk.modules.DefaultModule

/**
 * Outcome of a request. Failures are ignored unless overridden.
 */
interface MasterResponse<T> {
    fun onSuccess(responseObject: T)

    fun onNetworkFail(exception: Throwable) {}

    fun onResponseError(defaultBody: DefaultModule) {}
}
