/*
 * Callbacks the login presenter uses to drive its screen, plus the country-list response. The
 * empty default failure handlers let an implementer skip them, though LoginActivity overrides
 * both.
 */
package com.quamevex.driversdk.ui.activites.login

import com.quamevex.driversdk.master.MasterMVPView
import com.quamevex.driversdk.modules.locations.Country
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule
import java.util.ArrayList

interface LoginMVPView : MasterMVPView, MasterResponse<ArrayList<Country>> {

    fun goToMain()

    override fun onResponseError(defaultBody: DefaultModule) {}

    override fun onNetworkFail(exception: Throwable) {}


    fun showProgressDialog()

    fun hideProgressDialog()

}
