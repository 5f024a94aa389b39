/*
 * Runs the app from its launcher intent under Robolectric. The splash starts, the login screen it
 * opens is signed into, and the texts visible on the splash and main screens are printed.
 */
package com.quamevex.driversdk

import android.content.Intent
import android.os.Looper
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start (not a test): Robolectric hosts the app the way a phone's launcher would. See README. */
class AppStart : AppTest() {
    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // done never holds, so this pumps the main looper for the full second while replies
        // arrive.
        waitFor(1000) { false }
        println("Splash: " + texts(splash))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val main = signIn(login = launch(nextStarted()!!))
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        println("Main: " + texts(main))
    }
}
