/*
 * Base for Robolectric tests that drive the app end to end. Before each test it starts a local
 * back-end server and publishes its URL as the backend.url property. It also grants permissions,
 * resets the app's process-wide singletons and starts tracking live activities. After each test it
 * ends those activities and stops the server. Subclasses use waitFor to let replies from other
 * threads land, texts to read what a screen shows, and startApp or signIn to reach the main
 * screen.
 */
package com.quamevex.driversdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.test.platform.app.InstrumentationRegistry
import backend.BackendServer
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.quamevex.driversdk.mangers.MediaPlayerController
import com.quamevex.driversdk.mangers.location.QuamevexLocationManger
import com.quamevex.driversdk.ui.fragments.tasks.TaskTimerManger
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Runs the app under Robolectric against the back-end and Firebase stand-ins, as a user would. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * A new server for each test, assigned in startBackend.
     */
    lateinit var backend: BackendServer
    /**
     * Activities created and not yet destroyed, in creation order, so that stopBackend can end
     * each of them.
     */
    private val alive = LinkedHashSet<Activity>()
    val app get() = RuntimeEnvironment.getApplication() as DriverApplication

    @Before
    fun startBackend() {
        FirebaseDatabase.clearForTest()
        backend = BackendServer()
        // start returns the port the server listens on, and that port goes into the published URL.
        System.setProperty("backend.url", "http://127.0.0.1:${backend.start()}/line/")
        // Granted up front, so the app's permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
        Settings.Global.putString(app.contentResolver, Settings.Global.AUTO_TIME, "1")
        Settings.Global.putString(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, "1")
        // The JVM keeps the app's process-wide singletons between tests: start each test as a new process would.
        DriverApplication.mainService = null
        DriverApplication.mainActivity = null
        // The same instance serves every test, so its data is cleared and its timing and distance
        // fields are set to 10, 10 and 100 rather than whatever an earlier test left.
        FireBaseManager.instance.run {
            clearAllData(); previousTasksHashMap.clear(); seen.clear(); online = false; timeInternal = 10; longtimeInternal = 10; minDistance = 100
        }
        TaskTimerManger.instance.stopTaskPendingTimer()
        // FileProvider keeps the roots it first resolved, and each test has its own storage directories.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        MediaPlayerController.instance.stopMediaPlayerController()
        // The singleton outlives each test's application, so reflection points its private
        // locationManager field at this application's location service.
        QuamevexLocationManger::class.java.getDeclaredField("locationManager").apply { isAccessible = true }
            .set(QuamevexLocationManger.getInstance(), app.getSystemService(Context.LOCATION_SERVICE))
        // Every media source reports a 1000 ms duration and no preparation delay, so playback can
        // start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Lifecycle callbacks catch every activity, including the ones the app starts itself, not
        // only those the test builds.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { alive += a }
            override fun onActivityDestroyed(a: Activity) { alive -= a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        })
    }

    @After
    fun stopBackend() {
        // The runner never ends the activities a test opened; a live one keeps observing the app's shared task lists.
        InstrumentationRegistry.getInstrumentation().run {
            // A copy is iterated because callActivityOnDestroy fires onActivityDestroyed, which
            // removes the activity from alive.
            alive.toList().forEach { a ->
                val state = (a as ComponentActivity).lifecycle.currentState
                // The lifecycle is replayed in order: pause only a resumed activity, stop one that
                // is at least started, then destroy every activity.
                if (state == Lifecycle.State.RESUMED) callActivityOnPause(a)
                if (state.isAtLeast(Lifecycle.State.STARTED)) callActivityOnStop(a)
                callActivityOnDestroy(a)
            }
        }
        backend.stop()
        // Clearing the Firebase instances lets the next test initialize Firebase from none.
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * Runs the main-looper tasks already due, without moving the looper clock forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (replies come from the stand-in on other threads). */
    fun waitFor(millis: Long = 5000, done: () -> Boolean): Boolean {
        // A wall-clock deadline is needed because replies come from other threads, which simulated
        // looper time alone cannot wait for.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(10)
        }
        // Returns false on timeout instead of failing, so callers decide; waitFor(1000) { false }
        // is a plain one-second pump.
        return false
    }

    /** The texts a user sees in [view], in screen order. */
    fun texts(view: View): List<String> = when {
        // A hidden view and everything under it are skipped.
        !view.isShown -> emptyList()
        // Children are visited depth first, in child index order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // Blank texts are left out, and an EditText counts because it is a TextView.
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Pops the next Intent the app started, or null if there is none; each call consumes one.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * The intent needs an explicit component naming an activity class, which is built and brought
     * to the resumed state.
     */
    fun <T : Activity> launch(intent: Intent): T =
        @Suppress("UNCHECKED_CAST") (Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get())

    /** Starts the app from the launcher (the splash fetches the brand and sets Firebase up), then signs in. */
    fun startApp(): MainActivity {
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitFor(1000) { false }
        // Advances the looper clock three seconds, so tasks the splash posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The splash's started intent is discarded, and signIn builds its own login screen
        // instead.
        nextStarted()
        return signIn()
    }

    /** Logs in as the seeded driver through the login screen and returns the main screen it opens. */
    fun signIn(phone: String = "791234567", password: String = "secret123",
               login: LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()): MainActivity {
        // The country code field filling in marks the login screen as ready for input.
        waitFor { login.findViewById<TextView>(R.id.countryCode).text.isNotEmpty() }
        login.findViewById<TextView>(R.id.activityLoginPhone).text = phone
        login.findViewById<TextView>(R.id.activityLoginPassword).text = password
        println("Login: " + texts(login))
        login.findViewById<View>(R.id.login).performClick()
        var next: Intent? = null
        // The first intent started after the click is launched and returned as the main screen.
        waitFor { nextStarted()?.also { next = it } != null }
        return launch(next!!)
    }
}
