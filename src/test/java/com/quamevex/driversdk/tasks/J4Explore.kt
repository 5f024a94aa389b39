package com.quamevex.driversdk.tasks

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.quamevex.driversdk.AppTest
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import com.quamevex.driversdk.ui.fragments.tasks.TaskFragment
import com.quamevex.driversdk.ui.views.yallowswapbar.QuamevexSwapBar
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class J4Explore : AppTest() {
    fun advance(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    fun settle(main: MainActivity) { repeat(15) { advance(100); Thread.sleep(30) } }
    fun dump(main: MainActivity, tag: String) {
        val fm = FireBaseManager.instance
        println("== $tag pending=${fm.pendingList.value} active=${fm.activeList.value} failed=${fm.failedTasks.value}")
        println("   status=${app.profile.statusEnum} order=${app.profile.orderId} toast=${ShadowToast.getTextOfLatestToast()} dialog=${ShadowDialog.getLatestDialog()?.let { if (it.isShowing) texts(it.window!!.decorView) else "closed" }}")
        println("   " + texts(main))
        println("   started=" + nextStarted())
        println("   orders: " + backend.state.orders.filter { it["id"].asInt in 500..510 }.map { it["id"].toString() + ":" + it["status_id"] + " v=" + it["value"] + " ph=" + it.getAsJsonObject("customer")["phone"] + " code=" + it["poa_code"] })
        println("   proofs: " + backend.state.proofs.mapValues { it.value.size })
    }
    fun swipe(main: MainActivity, right: Boolean) {
        val bar = main.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe)
        val icon = bar.findViewById<View>(R.id.viewQuamevexSwapBarSwapIcon)
        val t = SystemClock.uptimeMillis()
        val to = if (right) bar.width.toFloat() else 0f
        println("   bar w=${bar.width} pw=${bar.parentWidth} icon=${icon.width} x=${icon.x}")
        for ((a, x) in listOf(MotionEvent.ACTION_DOWN to bar.width / 2f, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to))
            icon.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, 10f, 0))
        advance(600)
    }

    @Test
    fun explore() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitFor(1000) { false }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        nextStarted()
        val main = signIn()
        settle(main)
        dump(main, "start")
        advance(5000)
        dump(main, "5s")
        swipe(main, true); settle(main)
        dump(main, "accepted")
        swipe(main, true); settle(main)
        dump(main, "swipe1")
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialogInfoOK)?.performClick()
        swipe(main, true); settle(main)
        dump(main, "swipe2")
        ShadowDialog.getLatestDialog().findViewById<android.widget.EditText>(R.id.dialogPhoneEditText).setText("0797770002")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPhoneOK).performClick()
        settle(main)
        val scan = shadowOf(main).nextStartedActivityForResult
        println("scan=" + scan?.intent + " " + scan?.requestCode)
        val ctl = Robolectric.buildActivity(com.quamevex.driversdk.ui.activites.actions.BarcodeActivity::class.java, scan.intent).setup()
        ctl.get().handleResult(com.google.zxing.Result("CODE-502", null, null, com.google.zxing.BarcodeFormat.QR_CODE))
        println("finished=" + ctl.get().isFinishing + " rc=" + shadowOf(ctl.get()).resultCode)
        shadowOf(main).receiveResult(scan.intent, shadowOf(ctl.get()).resultCode, shadowOf(ctl.get()).resultIntent)
        settle(main)
        dump(main, "scanned")
        swipe(main, true); settle(main)
        dump(main, "arrive")
        swipe(main, true); settle(main)
        dump(main, "sign?")
        val sig = shadowOf(main).nextStartedActivityForResult
        println("sig=" + sig?.intent)
        val sctl = Robolectric.buildActivity(com.quamevex.driversdk.ui.activites.actions.SignatureActivity::class.java, sig.intent).setup()
        val pad = sctl.get().findViewById<com.github.gcacace.signaturepad.views.SignaturePad>(R.id.signature_pad)
        println("pad w=${pad.width} h=${pad.height}")
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 120f, 20f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 120f, 20f, 0))
        println("sfinished=" + sctl.get().isFinishing + " rc=" + shadowOf(sctl.get()).resultCode)
        shadowOf(main).receiveResult(sig.intent, shadowOf(sctl.get()).resultCode, shadowOf(sctl.get()).resultIntent)
        settle(main)
        dump(main, "signed")
    }
}
