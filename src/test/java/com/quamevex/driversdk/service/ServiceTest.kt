/*
 * Shared helpers for service tests built on AppTest. Each ShadowMediaPlayer created during a test
 * is recorded, and GPS fixes are fed through the shadow LocationManager. The paused main looper is
 * advanced on demand. session() seeds a logged-in driver in three places: the back-end session
 * map, the app profile and the driver's database node. value() reads a database path once by
 * attaching a listener, draining the looper and detaching it. Other helpers look up back-end
 * orders and tasks, and collect the DialogActivity messages started since the last read.
 */
package com.quamevex.driversdk.service

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.quamevex.driversdk.AppTest
import com.quamevex.driversdk.mangers.firebase.FireBaseListenerManager
import com.quamevex.driversdk.mangers.mainservice.MainService
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.modules.UserModule
import com.quamevex.driversdk.ui.activites.dialog.DialogActivity
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Service, listener and messaging tests. */
abstract class ServiceTest : AppTest() {
    /**
     * Filled by the listener registered before each test, in creation order; JUnit builds a fresh
     * test instance per method, so it starts empty each time.
     */
    val players = ArrayList<ShadowMediaPlayer>()
    /**
     * A getter, so each use asks FirebaseDatabase for its current instance rather than holding one
     * reference.
     */
    val fb get() = FirebaseDatabase.getInstance().reference

    /**
     * Registered before every test so no player created during the test is missed.
     */
    @Before
    fun listenToPlayers() = ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }

    val lm get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun moveTo(lat: Double, lng: Double) {
        // The fix is stamped with the current elapsed realtime; idle() then runs the callbacks the
        // location update posted.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        idle()
    }

    /**
     * Advances the paused main looper's clock and runs everything due within it; for example,
     * later(30) runs a callback posted 25 s ahead but not one posted 31 s ahead.
     */
    fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The state a login leaves, without the screens: a back-end session and the driver's Firebase node. */
    fun session() {
        // The token key must equal the profile's jwt_token on the next line, so requests carrying
        // it resolve to drivers[0].
        backend.state.sessions["jwt-11"] = backend.state.drivers[0]
        app.profile.userModule = UserModule().apply { id = 7; driver_id = 11; jwt_token = "jwt-11" }
        // The node path uses driver_id 11, the same id the profile is given above.
        fb.child("drivers/11/device_id").setValue("device-1")
        // Runs last, after the profile and the driver's node have been set.
        FireBaseListenerManager.instance.initFireBaseKeys(fb)
    }

    /**
     * Runs onCreate and then onStartCommand with flags 0 and startId 1. The default intent only
     * names MainService and carries no extras.
     */
    fun startService(intent: Intent = Intent(app, MainService::class.java)): MainService =
        Robolectric.buildService(MainService::class.java, intent).create().startCommand(0, 1).get()

    /** The value at [path] in the Firebase stand-in. */
    fun value(path: String): Any? {
        var v: Any? = null
        val l = object : ValueEventListener {
            // Keeps the latest snapshot value; it stays null if no callback runs or the path holds
            // no data.
            override fun onDataChange(snapshot: DataSnapshot) { v = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        }
        fb.child(path).addValueEventListener(l)
        idle()
        // Removed before returning, so later writes cannot overwrite v or keep the listener alive.
        fb.child(path).removeEventListener(l)
        return v
    }

    /**
     * first throws NoSuchElementException when no entry has the id.
     */
    fun order(id: Int) = backend.state.orders.first { it["id"].asInt == id }
    fun task(id: Int) = backend.state.tasks.first { it["id"].asInt == id }

    /** The task as the app parses it from driver_tasks. */
    fun appTask(id: Int): Task = Gson().fromJson(task(id).deepCopy().apply { add("order", order(this["order_id"].asInt)) }, Task::class.java)

    /** Messages of the DialogActivity screens started since the last call, oldest first. */
    fun dialogActivities() = generateSequence { nextStarted() }.filter { it.component!!.className == DialogActivity::class.java.name }
        .map { it.getStringExtra("EXTRA_MESSAGE") }.toList().asReversed()
}
