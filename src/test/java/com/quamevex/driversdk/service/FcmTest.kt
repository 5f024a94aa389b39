/*
 * Feeds messages and tokens straight into the Firebase messaging service and checks the posted
 * notification and the backend driver token. A message without a title posts nothing. One with a
 * title posts a notification whose custom view shows the title and the description with its markup
 * stripped. A new token is always stored in the profile, but it reaches the backend only once a
 * session exists.
 */
package com.quamevex.driversdk.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.mangers.fcm.FireBaseServiceManger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FcmTest : ServiceTest() {
    /**
     * This service posts under notification id 0.
     */
    private fun posted(): Notification? = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(0)

    private fun driverToken() = backend.state.drivers[0]["fcm_token"].asString

    @Test
    fun dataMessageShowsTheNotificationAndANewTokenReachesTheBackEndWhenLoggedIn() {
        val fcm = Robolectric.buildService(FireBaseServiceManger::class.java).create().get()
        fcm.onMessageReceived(RemoteMessage(bundleOf("description" to "No title")))
        assertNull(posted())
        fcm.onMessageReceived(RemoteMessage(bundleOf("title" to "Bonus week", "description" to "<b>Double</b> fees", "id" to "12")))
        val n = posted()!!
        assertEquals("Operator", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Bonus week", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val view = n.contentView.apply(app, FrameLayout(app))
        assertEquals(listOf("Bonus week", "Double fees"), listOf(R.id.notificationTitle, R.id.notificationDesc).map { view.findViewById<TextView>(it).text.toString() })

        fcm.onNewToken("token-1")
        // The condition never holds, so this is a fixed wait that lets any upload finish before
        // checking that none happened.
        waitFor(300) { false }
        assertEquals("token-1", DriverSharedPreference.newInstance().loadProfile().fcmToken)
        assertEquals("", driverToken())
        // Signing in sends the stored token, so the backend gets it without another onNewToken.
        signIn()
        assertEquals("token-1", driverToken())
        fcm.onNewToken("token-2")
        assertTrue(waitFor { driverToken() == "token-2" })
    }
}
