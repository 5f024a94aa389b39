package com.quamevex.driversdk.service

import android.content.Intent
import android.widget.TextView
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.mainservice.MainService
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FireBaseListenerTest : ServiceTest() {
    private fun startedService(): Intent? = shadowOf(app).nextStartedService

    private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.dialogInfoText)?.text?.toString()

    @Test
    fun driverNodeDrivesTheLoggedInApp() {
        val main = loggedIn()
        assertTrue(waitFor { FireBaseManager.instance.activeList.value!!.size == 2 })
        while (startedService() != null) continue

        fb.child("drivers/11/online").setValue(1)
        idle()
        val service = startService(startedService()!!.also { assertEquals(MainService::class.java.name, it.component!!.className) })
        fb.child("driverApp").setValue(mapOf("updateInterval" to 5, "longUpdateInterval" to 3, "minDistance" to 50))
        idle()
        FireBaseManager.instance.run { assertEquals(listOf(5, 3L, 50), listOf(timeInternal, longtimeInternal, minDistance)) }

        backend.customerPaid(502)
        assertTrue(waitFor { dialogText() == "Order #502 was paid online" })

        backend.state.tasks.removeIf { it["order_id"].asInt == 502 }
        fb.child("drivers/11/trigger_reload").setValue(2)
        assertTrue(waitFor { FireBaseManager.instance.activeList.value!!.isEmpty() && FireBaseManager.instance.pendingList.value!!.size == 2 })

        fb.child("drivers/11/online").setValue(0)
        idle()
        assertTrue(shadowOf(service).isStoppedBySelf)

        fb.child("drivers/11").setValue(null)
        idle()
        assertEquals(LoginActivity::class.java.name, generateSequence { nextStarted() }.last().component!!.className)
        assertEquals(-1, DriverApplication.masterApplication.profile.userModule.driver_id)
        assertTrue(main.isFinishing)
    }
}
