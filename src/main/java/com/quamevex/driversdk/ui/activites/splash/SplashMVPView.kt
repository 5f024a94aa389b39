/*
 * Splash screen contract: close, go to main or login, show time dialog.
 */
package com.quamevex.driversdk.ui.activites.splash

import com.quamevex.driversdk.master.MasterMVPView

interface SplashMVPView : MasterMVPView {

    fun endSplashActivity()

    fun goToMainActivity()

    fun goToLoginActivity()

    fun showTimeDialog()
}
