package com.quamevex.yallowsdk.modules

open class MasterProfile {
    var masterBrand = MasterBrand()

    /**
     * "en" or "ar".
     */
    var language = "en"

    /**
     * The Authorization header for requests, or null when there is none.
     */
    open fun authToken(): String? = null
}
