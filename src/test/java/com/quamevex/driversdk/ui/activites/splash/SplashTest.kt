/*
 * Robolectric tests for the splash screen, launched as the app's launcher activity. nextScreen
 * moves the main looper clock forward in 100 ms steps until the splash starts another screen, then
 * returns that screen's class name. The tests cover which screen follows, depending on whether a
 * profile is stored, and the dialogs that stop the splash. One dialog appears when automatic time
 * is off, another when backend.url cannot be reached. shownDialog counts only a dialog that is
 * still showing, so a dismissed one reads as null.
 */
package com.quamevex.driversdk.ui.activites.splash

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.quamevex.driversdk.AppTest
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.DriverProfile
import com.quamevex.driversdk.modules.UserModule
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.time.Duration

class SplashTest : AppTest() {

    private fun launchSplash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    /** Lets the splash time pass until the splash starts the next screen. */
    private fun nextScreen(): String? {
        var next: Intent? = null
        // Advancing the clock is needed because the splash starts the next screen only after a
        // delay; plain polling would never reach it.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); nextStarted()?.also { next = it } != null }
        return next?.component?.className
    }

    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun loggedOutDriverGoesFromSplashToLogin() {
        val splash = launchSplash()
        // The version label "V3.6.0" is the only text on the splash.
        assertEquals(listOf("V3.6.0"), texts(splash))
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertTrue(splash.isFinishing)
        assertEquals("+962790000000", (app.profile.masterBrand as Brand).support_number)
    }

    @Test
    fun storedLoggedInProfileGoesToMain() {
        // A saved profile with a user id, 7 here, is what makes the splash treat the driver as
        // logged in.
        DriverSharedPreference.newInstance().saveProfile(DriverProfile().apply { userModule = UserModule().apply { id = 7 }; masterBrand = Brand() })
        // The stored brand comes back as the app's Brand, so its casts hold before the splash fetches it again.
        assertTrue(DriverSharedPreference.newInstance().loadProfile().masterBrand is Brand)
        launchSplash()
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    @Test
    fun autoTimeOffShowsTimeDialogThatEndsSplash() {
        // Writing "0" to AUTO_TIME turns automatic time off before launch, so the time check
        // fails.
        Settings.Global.putString(app.contentResolver, Settings.Global.AUTO_TIME, "0")
        val splash = launchSplash()
        assertTrue(waitFor { shownDialog() != null })
        val dialog = shownDialog()!!
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(R.string.dialog_time)))
        // Three seconds pass with the dialog open and no screen starts, so the dialog holds the
        // splash until the driver presses OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(nextStarted())
        dialog.findViewById<View>(R.id.dialogInfoOK).performClick()
        idle()
        // Pressing OK sends the driver to the system date settings and finishes the splash.
        assertEquals(Settings.ACTION_DATE_SETTINGS, nextStarted()?.action)
        assertTrue(splash.isFinishing)
        // Either setting off fails the check; both on pass.
        val presenter = SplashPresenter(splash)
        // Each entry pairs the AUTO_TIME and AUTO_TIME_ZONE values with the result expected from
        // checkAutoTimeSettings.
        listOf("0" to "1" to false, "1" to "0" to false, "1" to "1" to true).forEach { (settings, ok) ->
            Settings.Global.putString(app.contentResolver, Settings.Global.AUTO_TIME, settings.first)
            Settings.Global.putString(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, settings.second)
            assertEquals(ok, presenter.checkAutoTimeSettings(splash))
        }
    }

    @Test
    fun backendDownShowsRetryDialog() {
        // The working URL is kept so it can be put back before Retry, letting the second launch
        // succeed.
        val url = System.getProperty("backend.url")
        System.setProperty("backend.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/line/")
        val closed = launchSplash()
        assertTrue(waitFor { shownDialog() != null })
        // The first text in the retry dialog names the address that failed, so it contains
        // 127.0.0.1.
        assertTrue(texts(shownDialog()!!.window!!.decorView).first().contains("127.0.0.1"))
        shownDialog()!!.findViewById<View>(R.id.dialogRetryClose).performClick()
        idle()
        // Close finishes the splash without starting any screen.
        assertTrue(closed.isFinishing)
        assertNull(nextStarted())

        val retried = launchSplash()
        assertTrue(waitFor { shownDialog() != null })
        // backend.url is restored only after the dialog is showing, so the first attempt still
        // fails and only the retry reaches the server.
        System.setProperty("backend.url", url)
        shownDialog()!!.findViewById<View>(R.id.dialogRetryRetry).performClick()
        assertEquals(LoginActivity::class.java.name, nextScreen())
        // Once Retry succeeds, no dialog is left showing and the splash moves on to Login.
        assertFalse(shownDialog() != null)
        assertTrue(retried.isFinishing)
    }
}
