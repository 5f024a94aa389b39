/*
 * Handles the reply to the settings screen's password change request.
 */
package com.quamevex.driversdk.ui.fragments.settings

import com.quamevex.driversdk.R
import com.quamevex.driversdk.ui.views.DriverEditText
import com.quamevex.yallowsdk.master.MasterResponse
import com.quamevex.yallowsdk.modules.DefaultModule

/**
 * Toasts the result of a password change; a success also empties the three password fields.
 */
class ChangePasswordResponse(private val settingsFragment: SettingsFragment) : MasterResponse<DefaultModule> {

    override fun onSuccess(responseObject: DefaultModule) {
        settingsFragment.showToast(responseObject.toString())
        // Looks each field up by id; once the fragment's view is gone, view is null and nothing is
        // cleared.
        for (id in intArrayOf(R.id.fragmentSettingsOldPassword, R.id.fragmentSettingsNewPassword, R.id.fragmentSettingsNewPasswordConfirmation))
            settingsFragment.view?.findViewById<DriverEditText>(id)?.setText("")
    }

    override fun onNetworkFail(exception: Throwable) {
        // A network failure shows a fixed connectivity message, not the exception's text.
        settingsFragment.showToast(settingsFragment.getString(R.string.check_internet_connection))
    }

    override fun onResponseError(defaultBody: DefaultModule) {
        settingsFragment.showToast(defaultBody.toString())
    }
}
