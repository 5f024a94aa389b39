/*
 * Robolectric tests for the driver login screen. Each test opens a LoginActivity and waits until
 * the country code field fills. It then types a phone and password, clicks Login, and checks the
 * toasts, dialogs, the next started screen and what DriverSharedPreference stores. The extension
 * helpers below wrap the view lookups and clicks, so each test reads as a short sequence of driver
 * actions. One test points backend.url at a port where nothing listens, to reach the screen's
 * offline path.
 */
package com.quamevex.driversdk.ui.activites.login

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.quamevex.driversdk.AppTest
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.ui.activites.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

class LoginTest : AppTest() {

    /**
     * Setup is not enough on its own: the assertion fails if the country code field is still empty
     * when waitFor gives up, so every test starts with a country already chosen.
     */
    private fun openLogin(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().also { a -> assertTrue(waitFor { a.code().isNotEmpty() }) }

    private fun LoginActivity.code() = findViewById<TextView>(R.id.countryCode).text.toString()

    /**
     * Fills both fields before the click, because the click handler reads them, and runs idle so
     * the click's effects are visible to the caller.
     */
    private fun LoginActivity.tapLogin(phone: String, password: String) {
        findViewById<TextView>(R.id.activityLoginPhone).text = phone
        findViewById<TextView>(R.id.activityLoginPassword).text = password
        findViewById<View>(R.id.login).performClick()
        idle()
    }

    /** Opens the country picker and returns its list. */
    private fun LoginActivity.picker(): ListView {
        // The picker is shown as a dialog, so after the click the newest dialog is the one holding
        // the country list.
        findViewById<View>(R.id.countrySelector).performClick()
        idle()
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialogCountryList)
    }

    /**
     * Dialing codes begin with "+", so dropping them leaves only the country names, in list order.
     */
    private fun ListView.names() = texts(this).filter { !it.startsWith("+") }

    @Test
    fun driverSignsInAndMainOpens() {
        val login = openLogin()
        assertTrue(waitFor { login.findViewById<ImageView>(R.id.flag).drawable != null })
        assertEquals("+962", login.code())
        login.tapLogin("0791234567", "secret123")
        var next: Intent? = null
        // waitFor returns only a boolean, so the started Intent is captured into next from inside
        // the condition.
        assertTrue(waitFor { nextStarted()?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(login.isFinishing)
        val stored = DriverSharedPreference.newInstance().loadProfile()
        // The stored profile carries the logged-in user's id, 7 here, and the country chosen at
        // login.
        assertEquals(7, stored.userModule.id)
        assertEquals("+962", stored.currentCountry.isd)
        // The stored phone is "791234567": the "0791234567" that was typed, without the country
        // code and without its leading zero.
        assertEquals("791234567", DriverSharedPreference.newInstance().loadPhone())
        assertEquals("+962790000000", (app.profile.masterBrand as Brand).support_number)
    }

    @Test
    fun countryPickerChangesCountryAndLocalListStandsInWhenServerIsDown() {
        val login = openLogin()
        val list = login.picker()
        assertEquals(listOf("Jordan", "Egypt"), list.names())
        // Position 1 is the second entry, Egypt, so the code becomes "+20" and the dialog closes.
        list.performItemClick(list.getChildAt(1), 1, 1)
        idle()
        assertEquals("+20", login.code())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // The ServerSocket is closed as soon as its free port is read, so nothing listens there
        // and every request to backend.url fails.
        System.setProperty("backend.url", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/line/")
        val offline = openLogin()
        assertEquals("+962", offline.code())
        // With no server reply, the screen falls back to its own list of three countries and keeps
        // "+962" as the default code.
        assertEquals(listOf("Jordan", "qatar", "saudi arabia"), offline.picker().names())
    }

    @Test
    fun invalidInputToastsInOrderAndSendsNothing() {
        val login = openLogin()
        // Each case fails exactly one check, and the checks run in this order: empty user name
        // first, then empty password, then a user name that is not a phone.
        listOf(Triple("", "", "user name is empty"), Triple("sami", "", "password is empty"),
            Triple("sami", "secret123", "user name not a phone")).forEach { (phone, password, toast) ->
            login.tapLogin(phone, password)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The condition never holds, so this only lets time pass before checking that no dialog
        // opened and that no later toast replaced the last one.
        waitFor(500) { false }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("user name not a phone", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun userNameIsCountryCodePlusPhoneLessOneLeadingZero() {
        val login = openLogin()
        fun rejected(phone: String, password: String) {
            // Clearing the toasts first makes waitFor wait for the toast caused by this click, not
            // an older one.
            ShadowToast.reset()
            login.tapLogin(phone, password)
            assertTrue(waitFor { ShadowToast.getTextOfLatestToast() != null })
            assertEquals("wrong user name or password", ShadowToast.getTextOfLatestToast())
        }
        rejected("791234567", "wrong")
        // Only one leading zero is dropped, so "00791234567" still keeps a zero after "+962" and
        // is refused.
        rejected("00791234567", "secret123")
        val list = login.picker()
        list.performItemClick(list.getChildAt(1), 1, 1)
        // The same phone and password fail once Egypt is picked, because the code in front of the
        // phone is now "+20".
        rejected("791234567", "secret123")
        assertNull(nextStarted())
    }

    @Test
    fun showHideTogglesPasswordField() {
        val login = openLogin()
        val field = login.findViewById<TextView>(R.id.activityLoginPassword)
        field.text = "secret123"
        // single fails the test unless exactly one view shows the text "Show".
        val show = ArrayList<View>().also { login.window.decorView.findViewsWithText(it, "Show", View.FIND_VIEWS_WITH_TEXT) }.single()
        show.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT, field.inputType)
        // 9 is the length of "secret123": the cursor stays at the end of the text after the input
        // type changes.
        assertEquals(9, field.selectionStart)
        show.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, field.inputType)
    }
}
