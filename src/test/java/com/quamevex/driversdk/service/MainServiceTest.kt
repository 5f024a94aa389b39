/*
 * Runs MainService, the background work of an online driver, against the backend and Firebase
 * fakes. It checks the notification text, new-order alerts, location uploads and arrival at a
 * pickup. Position is set with moveTo and time moved with later, so each upload or status change
 * is checked after a controlled step. The notification text follows the active task list: no
 * tasks, new orders, then the current task once accepted.
 */
package com.quamevex.driversdk.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.enums.StatusEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class MainServiceTest : ServiceTest() {
    /**
     * MainService's notification uses id 1.
     */
    private fun text() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    private fun driver(key: String) = backend.state.drivers[0][key]?.asString

    @Test
    fun onlineServiceTellsTheTasksAndAlertsNewOnes() {
        backend.state.tasks.clear()
        val main = startApp()
        main.findViewById<View>(R.id.dashbordFragmntImage).performClick()
        var started: Intent? = null
        assertTrue(waitFor { shadowOf(app).nextStartedService?.also { started = it } != null })
        startService(started!!)
        assertEquals("No tasks", text())

        // Pausing and stopping main puts the app in the background, where a new assignment brings
        // a notification, a sound and one dialog.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnStop(main) }
        backend.assign(501, 11)
        assertTrue(waitFor { text() == "You have new 1 Orders" })
        assertTrue(players.last().run { sourceResId == R.raw.notify && state.name == "STARTED" })
        assertEquals(listOf("You have new 1 Orders"), dialogActivities().distinct())

        // Accepts everything through the API, then reloads tasks so the notification names the
        // current task.
        RetrofitMangerCaller().run { callRequest(initializeAcceptAll()) }
        waitFor(500) { false }
        FireBaseManager.instance.loadTasks()
        assertTrue(waitFor { text() == "Your current task: #A-501 - Pickup Green Bakery" })
    }

    @Test
    fun locationGoesOutAfterMinDistanceOrTheLongInterval() {
        session()
        FireBaseManager.instance.longtimeInternal = 1
        moveTo(31.9, 35.9)
        val service = startService()
        // The first fix goes out at once, to both the backend driver row and the Firebase location
        // node.
        assertTrue(waitFor { driver("lat") == "31.9" })
        assertEquals(mapOf("lat" to "31.9", "lng" to "35.9"), value("drivers/11/location"))

        moveTo(31.9005, 35.9) // 56 m
        later(10)
        assertEquals("31.9", value("drivers/11/location/lat"))
        moveTo(31.901, 35.9) // 111 m from the last sent point
        later(10)
        assertEquals("31.901", value("drivers/11/location/lat"))
        assertTrue(waitFor { driver("lat") == "31.901" })

        // With updates blocked, a move goes out only when the long interval is due.
        // longtimeInternal is 1, and it is reached once later's steps sum to 60: 10 + 10 + 10 +
        // 30.
        service.blockLocationUpdate = true
        moveTo(31.903, 35.9)
        later(10)
        assertEquals("31.901", value("drivers/11/location/lat"))
        later(30) // one minute since the start
        assertEquals("31.903", value("drivers/11/location/lat"))
        assertTrue(waitFor { driver("lat") == "31.903" })

        service.onStartCommand(null, 0, 2) // started again while running: still one update loop
        ShadowLog.clear()
        later(10)
        // Exactly one "time interval" log within one step of 10 shows the second onStartCommand
        // added no loop.
        assertEquals(1, ShadowLog.getLogsForTag("time interval").size)
    }

    @Test
    fun arrivingAtALeadingPickupMarksItOnce() {
        session()
        FireBaseManager.instance.timeInternal = 1000
        startService()
        // The orders and tasks are set so that 501's pickup is not yet leading with 4 active
        // tasks, and arriving there changes nothing.
        order(501).addProperty("status_id", 4)
        listOf(9001 to 3, 9002 to 4).forEach { (t, i) -> task(t).run { addProperty("status", "active"); addProperty("index", i) } }
        FireBaseManager.instance.loadTasks()
        assertTrue(waitFor { FireBaseManager.instance.activeList.value!!.size == 4 })
        moveTo(31.9539, 35.88) // at 501's pickup, after 502's drop-off
        waitFor(300) { false }
        assertEquals(StatusEnum.ON_WAY_TO_PICK_UP, app.profile.statusEnum)
        assertEquals(4, order(501)["status_id"].asInt)

        // After reindexing, 9001 is second in the active list. Arriving then sets
        // PENDING_ORDER_PICK_UP and 501's status_id to 16 on the backend, and leaves 502 alone.
        task(9001).addProperty("index", 2); task(9004).addProperty("index", 3)
        FireBaseManager.instance.loadTasks()
        assertTrue(waitFor { FireBaseManager.instance.activeList.value!![1].id == 9001 })
        later(6)
        moveTo(31.9538, 35.88)
        assertEquals(StatusEnum.PENDING_ORDER_PICK_UP, app.profile.statusEnum)
        assertTrue(waitFor { order(501)["status_id"].asInt == 16 })
        assertEquals(4, order(502)["status_id"].asInt)

        // Resetting 501 and arriving again does not mark it a second time.
        order(501).addProperty("status_id", 4)
        later(6)
        moveTo(31.9537, 35.88)
        waitFor(300) { false }
        assertEquals(4, order(501)["status_id"].asInt)
    }
}
