/*
 * Validates the password fields of a SettingsFragment and, if they pass, sends a change-password
 * request with the old and new passwords. The checks run in order (old, new, confirmation, then
 * match), and each one stops at its first failure with a toast. The call goes to callRequest along
 * with a ChangePasswordResponse built around the fragment.
 */
package com.quamevex.driversdk.ui.fragments.settings

import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.mangers.retrofit.bodymodules.ChangePasswordBody
import com.quamevex.driversdk.ui.views.DriverEditText
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderViewModel

class SettingsViewModel : MasterLoaderViewModel() {

    /**
     * The fragment's view must exist, since every field lookup here uses view!!.
     */
    fun changPassword(settingsFragment: SettingsFragment) {
        val oldPassword = settingsFragment.view!!.findViewById<DriverEditText>(R.id.fragmentSettingsOldPassword).text.toString()
        if (oldPassword.isEmpty()) {
            settingsFragment.showToast(settingsFragment.getString(R.string.please_fill_old_password_filed))
            return
        }
        val newPassword = settingsFragment.view!!.findViewById<DriverEditText>(R.id.fragmentSettingsNewPassword).text.toString()
        if (newPassword.isEmpty()) {
            settingsFragment.showToast(settingsFragment.getString(R.string.please_fill_new_password_filed))
            return
        }
        val newPasswordConfirmation = settingsFragment.view!!.findViewById<DriverEditText>(R.id.fragmentSettingsNewPasswordConfirmation).text.toString()
        if (newPasswordConfirmation.isEmpty()) {
            settingsFragment.showToast(settingsFragment.getString(R.string.please_fill_new_password_confirmation_filed))
            return
        }
        // Compares the exact text without trimming, so "abc" and "abc " count as a mismatch.
        if (settingsFragment.view!!.findViewById<DriverEditText>(R.id.fragmentSettingsNewPassword).text.toString() != settingsFragment.view!!.findViewById<DriverEditText>(R.id.fragmentSettingsNewPasswordConfirmation).text.toString()) {
            settingsFragment.showToast(settingsFragment.getString(R.string.your_new_passwords_not_match))
            return
        }

        // The confirmation is not sent. The body carries only the old and new passwords, read
        // again from their fields.
        val bodyModule = ChangePasswordBody(settingsFragment.view!!.findViewById<DriverEditText>(R.id.fragmentSettingsOldPassword).text.toString(),
                settingsFragment.view!!.findViewById<DriverEditText>(R.id.fragmentSettingsNewPassword).text.toString())

        val caller = RetrofitMangerCaller()

        val call = caller.initializeChangePassword(bodyModule)

        caller.callRequest(call, ChangePasswordResponse(settingsFragment))

    }

}
