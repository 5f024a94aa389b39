package com.quamevex.driversdk.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.quamevex.driversdk.AppTest
import com.quamevex.driversdk.R
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

class J3ExploreTest : AppTest() {
    var cur: MainActivity? = null
    fun settle(n: Int = 20) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); cur?.window?.decorView?.draw(Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))); Thread.sleep(20) }
    fun show(main: MainActivity, tag: String) {
        settle()
        val p = main.mainPresenter
        println("== $tag enum=${p.currentFragmentEnum} frag=${runCatching { p.currentFragment.javaClass.simpleName }.getOrNull()} toast=${ShadowToast.getTextOfLatestToast()} dialog=${ShadowDialog.getLatestDialog()?.let { it.isShowing.toString() + texts(it.window!!.decorView) }}")
        println("   " + texts(main))
    }
    fun step(name: String, f: () -> Unit) = try { f() } catch (t: Throwable) { println("!! $name"); t.printStackTrace() }

    @Test
    fun explore() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        settle(60)
        println("after splash -> " + nextStarted())
        for (i in 1..3) { backend.state.notifications += JsonObject().apply { addProperty("id", 400 + i); addProperty("driver_id", 11); addProperty("title", "N$i"); addProperty("description", "d$i"); addProperty("image", "https://img.example/$i.png"); addProperty("seen", 0); addProperty("created_at", "2024-12-0$i 10:00:00") } }
        for (i in 4..9) { backend.state.notifications += JsonObject().apply { addProperty("id", 400 + i); addProperty("driver_id", 11); addProperty("title", "N$i"); addProperty("description", "d$i"); addProperty("seen", 1); addProperty("created_at", "2024-11-0$i 10:00:00") } }
        val main = signIn(); cur = main
        show(main, "start")
        step("menu") {
            main.onSideMenuClick(main.findViewById(R.id.mainActivityDrawerLayout)); settle()
            val dl = main.findViewById<DrawerLayout>(R.id.mainActivityDrawerLayout)
            println("drawer open=" + dl.isDrawerOpen(android.view.Gravity.START))
            val rv = main.findViewById<RecyclerView>(R.id.mainActivityDrawerRecycleView)
            println("menu count=" + rv.adapter?.itemCount + " texts=" + texts(rv))
            rv.getChildAt(2).performClick(); show(main, "menu billing")
            println("drawer open=" + dl.isDrawerOpen(android.view.Gravity.START))
        }
        step("back") { main.onBackPressed(); show(main, "back") }
        step("notif") { main.onNotificationClicked(main.findViewById(R.id.mainActivityDrawerLayout)); show(main, "notif")
            val rv = main.findViewById<QuamevexLoaderRecycleView>(R.id.notificationRecycleView).recycleView
            println("count=" + rv.adapter!!.itemCount + " children=" + rv.childCount)
            rv.scrollToPosition(rv.adapter!!.itemCount - 1); settle()
            println("count=" + rv.adapter!!.itemCount + " children=" + rv.childCount)
            rv.scrollToPosition(rv.adapter!!.itemCount - 1); settle()
            println("count=" + rv.adapter!!.itemCount + " " + texts(rv))
            rv.scrollToPosition(0); settle()
            rv.getChildAt(1).performClick(); show(main, "notif dialog")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogNotificationDetails).performClick(); show(main, "details")
            println("seen: " + backend.state.notifications.map { it["id"].toString() + ":" + it["seen"] })
            main.onBackPressed(); show(main, "back from details")
        }
        step("online") { main.findViewById<View>(R.id.dashbordFragmntImage).performClick(); show(main, "online")
            println("driver online=" + backend.state.drivers[0]["online"] + " service=" + shadowOf(app).nextStartedService)
            main.findViewById<View>(R.id.dashbordFragmntImage).performClick(); show(main, "offline")
            println("driver online=" + backend.state.drivers[0]["online"]) }
        step("logout") { main.logout(null); settle(); println("logout -> " + nextStarted() + " sessions=" + backend.state.sessions.size + " profile jwt=" + app.profile.userModule.jwt_token + " finishing=" + main.isFinishing) }
    }
}
