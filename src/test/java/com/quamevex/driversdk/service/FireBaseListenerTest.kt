/*
 * Writes to the Firebase database fake under the driver and branch nodes and checks how the app
 * reacts. It checks starting and stopping MainService on the online flag, applying update
 * intervals, showing paid and trigger dialogs, reloading task lists, and logging out when the
 * driver node goes. The listeners come from starting the app or from FireBaseListenerManager
 * directly, and idle lets their callbacks run before each check.
 */
package com.quamevex.driversdk.service

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseListenerManager
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.firebase.FireBaseUtil
import com.quamevex.driversdk.mangers.mainservice.MainService
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FireBaseListenerTest : ServiceTest() {
    private fun startedService(): Intent? = shadowOf(app).nextStartedService

    /**
     * Null unless the latest dialog is still showing, so dismissed dialogs do not count.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.dialogInfoText)?.text?.toString()

    @Test
    fun driverNodeDrivesTheLoggedInApp() {
        val main = startApp()
        assertTrue(waitFor { FireBaseManager.instance.activeList.value!!.size == 2 })
        // Drains services queued during start-up, so the next one read is the one the online write
        // starts.
        while (startedService() != null) continue

        fb.child("drivers/11/online").setValue(1)
        idle()
        val service = startService(startedService()!!.also { assertEquals(MainService::class.java.name, it.component!!.className) })
        fb.child("driverApp").setValue(mapOf("updateInterval" to 5, "longUpdateInterval" to 3, "minDistance" to 50))
        idle()
        // The three values are taken from the driverApp node as written: updateInterval,
        // longUpdateInterval and minDistance.
        FireBaseManager.instance.run { assertEquals("5 3 50", "$timeInternal $longtimeInternal $minDistance") }

        backend.customerPaid(502)
        assertTrue(waitFor { dialogText() == "Order #502 was paid online" })

        backend.state.tasks.removeIf { it["order_id"].asInt == 502 }
        fb.child("drivers/11/trigger_reload").setValue(2)
        // The reload after 502's task is removed leaves no active tasks and two pending.
        assertTrue(waitFor { FireBaseManager.instance.activeList.value!!.isEmpty() && FireBaseManager.instance.pendingList.value!!.size == 2 })

        fb.child("drivers/11/online").setValue(0)
        idle()
        assertTrue(shadowOf(service).isStoppedBySelf)

        // Removing the whole driver node logs out: login opens, driver_id resets to -1 and main
        // finishes.
        fb.child("drivers/11").setValue(null)
        idle()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(-1, DriverApplication.masterApplication.profile.userModule.driver_id)
        assertTrue(main.isFinishing)
    }

    @Test
    fun orderTriggersShowAfterTheFirstSnapshotAndOnlineParsesItsText() {
        session()
        FireBaseListenerManager.instance.run { prepareOnlineListener(); prepareLogoutListener() }
        // The flag is read from text: "1" starts the service, "on" leaves it running, and 2 later
        // stops it without logging out.
        fb.child("drivers/11/online").setValue("1")
        idle()
        val service = startService(startedService()!!)
        fb.child("drivers/11/online").setValue("on")
        idle()
        assertFalse(shadowOf(service).isStoppedBySelf)

        val trigger = fb.child("branches/42/502")
        fun trigger(value: Any?, text: String) = trigger.setValue(mapOf("app_trigger" to value, "message" to mapOf("en" to text)))
        // Written before the first load, so "Old" is the node's first snapshot and never shows.
        trigger(1, "Old")
        FireBaseManager.instance.loadTasks()
        assertTrue(waitFor { FireBaseManager.instance.activeList.value!!.size == 2 })
        trigger(1, "Paid")
        // Of these writes only "Paid" and "Again" show. A "0" trigger and a trigger without a
        // message raise no dialog.
        trigger("0", "Zero")
        trigger.setValue(mapOf("app_trigger" to "1"))
        trigger("1", "Again")
        idle()
        val loaded = FireBaseManager.instance.activeList.value
        FireBaseManager.instance.loadTasks() // listeners added again skip the current value
        assertTrue(waitFor { FireBaseManager.instance.activeList.value !== loaded })
        // Dialogs starting with "You have" come from the task load, not the trigger, so they are
        // filtered out.
        assertEquals(listOf("Paid", "Again"), dialogActivities().filter { !it!!.startsWith("You have") })

        fb.child("drivers/11/online").setValue(2)
        idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(11, app.profile.userModule.driver_id)
    }

    @Test
    fun reorderingTheSameActiveTasksAlerts() {
        startService()
        val tasks = FireBaseManager.instance.activeList
        fun check(vararg indexed: Pair<Int, Int>): List<String?> {
            // Replaces the active list with tasks of the given ids and indices, runs the check and
            // returns the dialogs it raised.
            tasks.value = ArrayList(indexed.map { (id, index) -> appTask(id).also { it.index = index } })
            FireBaseUtil.checkLoadOrderHashMap()
            return dialogActivities()
        }
        assertEquals(emptyList<String>(), check(9003 to 1, 9004 to 2))
        assertEquals(emptyList<String>(), check(9003 to 1, 9004 to 2))
        // Unchanged lists stay quiet. Swapping the two indices, or putting 9002 third where 9001
        // was, raises the cancelled alert.
        assertEquals(listOf("A task has been cancelled"), check(9003 to 2, 9004 to 1))
        assertEquals(emptyList<String>(), check(9003 to 1, 9004 to 2, 9001 to 3))
        assertEquals(listOf("A task has been cancelled"), check(9003 to 1, 9004 to 2, 9002 to 3))
    }

    @Test
    fun brandWaitTimeIsReadInSeconds() {
        fun wait(json: String) = Gson().fromJson("{\"update_wait_time\": $json}", Brand::class.java).loadUpdateTime()
        // Seconds times 1000: text "45" gives 45000 and number 20 gives 20000. A non-number like
        // true falls back to 30000, while non-numeric text throws.
        assertEquals(listOf(45000L, 20000L, 30000L), listOf(wait("\"45\""), wait("20"), wait("true")))
        assertThrows(NumberFormatException::class.java) { wait("\"soon\"") }
    }
}
