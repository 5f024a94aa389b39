/*
 * Drives the tasks screen through the app's own screens. TaskScreenTest starts the app through
 * splash and login and steps the paused main looper until a condition holds. It finds views by
 * text or drawable and clicks their nearest clickable ancestor, drags the swap bar, and answers
 * screens started for a result: it runs the barcode and signature screens and fakes the camera.
 * Tests edit backend.state before open(), so the app loads the changed orders and tasks. TasksTest
 * follows the pending, active and failed flows. ProofOfActionTest sends signature and picture
 * proofs, and DialogActivityTest returns from the overlay screen to the tasks.
 */
package com.quamevex.driversdk.tasks

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.quamevex.driversdk.AppTest
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.ui.activites.actions.BarcodeActivity
import com.quamevex.driversdk.ui.activites.actions.SignatureActivity
import com.quamevex.driversdk.ui.activites.dialog.DialogActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.views.yallowswapbar.QuamevexSwapBar
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** The tasks screen driven as a driver does: splash, login, then swipes and taps on the main screen. */
abstract class TaskScreenTest : AppTest() {
    lateinit var main: MainActivity
    /**
     * Task ids of the pending, active and failed lists, in that order; !! throws while any list
     * has no value yet.
     */
    val lists get() = FireBaseManager.instance.run { listOf(pendingList, activeList, failedTasks).map { l -> l.value!!.map { it.id } } }

    fun order(id: Int) = backend.state.orders.first { it["id"].asInt == id }
    fun task(id: Int) = backend.state.tasks.first { it["id"].asInt == id }
    /**
     * Numbers are stored as JSON numbers and everything else as its toString() text; the object is
     * returned for chaining.
     */
    fun JsonObject.set(vararg pairs: Pair<String, Any>) = apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    /** Splash (which sets Firebase up), login, and the tasks screen once the first list arrives. */
    fun open() {
        main = startApp()
        // Waits until the tasks list view exists and at least one list holds a task.
        step { main.findViewById<View>(R.id.viewTaskRecycleView) != null && lists.flatten().isNotEmpty() }
    }

    /** Lets time pass on the main thread until [done] holds (at least 300 ms: delayed swaps and animations). */
    fun step(done: () -> Boolean = { true }) {
        var n = 0
        // Each round runs 100 ms of the main looper. done() is first asked in the fourth round,
        // once n passes 3, and the assert fails if waitFor's 8000 limit is reached first.
        assertTrue(waitFor(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); ++n > 3 && done() })
    }

    fun rows(): List<String> = texts(main.findViewById<View>(R.id.viewTaskRecycleView))
    /**
     * A dialog that has been dismissed counts as none.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    fun dialogTexts() = texts(dialog()!!.window!!.decorView)
    fun bar() = main.findViewById<QuamevexSwapBar>(R.id.masterTaskFragmentSwipe)

    /**
     * Pre-order walk: each view comes before its children.
     */
    fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
    /**
     * Takes the first shown TextView whose text matches exactly, then climbs its parents to the
     * first one with a click listener and clicks it; it throws if nothing matches.
     */
    fun tap(root: View, text: String) = generateSequence(all(root).first { it.isShown && it is TextView && it.text.toString() == text }) { it.parent as? View }
        .first { it.hasOnClickListeners() }.performClick()
    /** The image button in [root] showing [drawable]. */
    fun icon(root: View, drawable: Int) = all(root).first { it is ImageView && shadowOf(it.drawable).createdFromResId == drawable }
    fun row(i: Int): View = main.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskRecycleView).recycleView.getChildAt(i)

    /** Drags the swap bar's icon from the middle to [end], ending the touch with [last]. */
    fun swipe(right: Boolean, end: Float = if (right) bar().width.toFloat() else 0f, last: Int = MotionEvent.ACTION_UP) {
        val icon = bar().findViewById<View>(R.id.viewQuamevexSwapBarSwapIcon)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to bar().width / 2f, MotionEvent.ACTION_MOVE to end, last to end)
            .forEach { (action, x) -> icon.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0)) }
    }

    /** Plays the part of the screen the app started for a result, and hands its result back. */
    fun answer(result: (Intent) -> Pair<Int, Intent?>) {
        // Skips entries without a positive requestCode, which startActivity records, and takes the
        // first real request for a result.
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.requestCode > 0 }
        val (code, data) = result(started.intent)
        // Delivers the result back to main as if that screen had finished.
        shadowOf(main).receiveResult(started.intent, code, data)
    }

    fun scan(text: String) = answer {
        val scanner = Robolectric.buildActivity(BarcodeActivity::class.java, it).setup().get()
        // The scanned text is handed to the screen as a QR result; its result code and intent are
        // what the main screen receives.
        scanner.handleResult(Result(text, null, null, BarcodeFormat.QR_CODE))
        shadowOf(scanner).resultCode to shadowOf(scanner).resultIntent
    }

    fun sign() = answer {
        val screen = Robolectric.buildActivity(SignatureActivity::class.java, it).setup().get()
        val pad = screen.findViewById<SignaturePad>(R.id.signature_pad)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f)
            .forEachIndexed { i, (action, x) -> pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * i, action, x, 20f + i * 15, 0)) }
        // The signature extras, written into a Parcel, must stay under 1 shl 20 = 1,048,576 bytes.
        assertTrue(Parcel.obtain().apply { writeBundle(shadowOf(screen).resultIntent.extras) }.dataSize() < 1 shl 20) // binder's limit
        shadowOf(screen).resultCode to shadowOf(screen).resultIntent
    }

    fun photograph() = answer {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.action)
        // The camera's reply is a 40×30 bitmap in the "data" extra.
        Activity.RESULT_OK to Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
    }
}

/** The task list, the swipe bar's steps and the rows' dialogs and buttons. */
class TasksTest : TaskScreenTest() {

    @Test
    fun pendingOrdersAreAcknowledgedCountedDownAndAcceptedByRightSwipe() {
        open()
        // Order 501's tasks start pending; order 502's are already active.
        assertEquals(listOf(listOf(9001, 9002), listOf(9003, 9004), listOf()), lists)
        assertTrue(rows().containsAll(listOf("#A-501 - Pickup", "#A-501 - Delivery")))
        // The app acknowledges receipt on its own, which sets received_at on the order.
        step { order(501)["received_at"]?.isJsonNull == false }
        val icon = bar().findViewById<TextView>(R.id.viewQuamevexSwapBarSwapIcon)
        assertEquals(listOf("Reject", "Accept"), texts(bar()).take(2))
        val left = icon.text.toString().toInt()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The icon shows a countdown that drops by 5 over 5 seconds.
        assertEquals(left - 5, icon.text.toString().toInt())
        val home = icon.x
        // Stopped at 70% of the width and cancelled, so no accept may follow.
        swipe(right = true, end = bar().width * 0.7f, last = MotionEvent.ACTION_CANCEL)
        step { icon.x == home } // a cancelled drag goes back

        swipe(right = true)
        step { lists[0].isEmpty() }
        // Once accepted, order 501's tasks follow order 502's in the active list.
        assertEquals(listOf(listOf(), listOf(9003, 9004, 9001, 9002), listOf()), lists)
        assertEquals(4, order(501)["status_id"].asInt)
        assertEquals("#B-502 - Pickup", rows()[0])
        assertEquals(listOf("Picked Up"), texts(bar()))
    }

    @Test
    fun leftSwipeRejectsEachPendingOrderOnce() {
        backend.state.tasks += listOf(task(9001).deepCopy().set("id" to 9005), task(9002).deepCopy().set("id" to 9006))
        // The index is raised by 4, so the copy of 9001 (index 3) gets 7 and sorts after the
        // originals.
        backend.state.tasks.takeLast(2).forEach { it.set("order_id" to 503, "index" to it["index"].asInt + 4) }
        backend.state.orders += order(501).deepCopy().set("id" to 503)
        open()
        assertEquals(listOf(9001, 9002, 9005, 9006), lists[0])
        swipe(right = false)
        // One left swipe rejects both pending orders.
        step { lists[0].isEmpty() && order(503)["status_id"].asInt == 10 }
        assertEquals(10, order(501)["status_id"].asInt)
        // No toast, so no error surfaced.
        assertNull(ShadowToast.getLatestToast())
        assertEquals(listOf(9003, 9004), lists[1])
    }

    @Test
    fun rightSwipeOnActiveTaskAsksInOrderThenSendsTheUpdateWithTheScannedCode() {
        // Only order 502 is left, already active, so a right swipe works on its pickup.
        backend.state.tasks.removeIf { it["order_id"].asInt == 501 }
        // An empty value brings up the value prompt after the instructions.
        order(502).set("value" to "")
        open()
        swipe(right = true)
        step { dialog() != null }
        assertEquals(listOf("Ring twice", "OK"), dialogTexts().map { it.trim() })
        // Showing the instructions marks order 502 as seen.
        assertTrue(FireBaseManager.instance.seen[502]!!)
        dialog()!!.findViewById<View>(R.id.dialogInfoOK).performClick()

        swipe(right = true)
        step { dialog()?.findViewById<View>(R.id.dialogValueEditText) != null }
        val value = dialog()!!
        value.findViewById<EditText>(R.id.dialogValueEditText).setText("abc")
        value.findViewById<View>(R.id.dialogValueOK).performClick()
        // Text that is not a number is refused with a toast, and the dialog stays open.
        assertEquals("Please add a correct value", ShadowToast.getTextOfLatestToast())
        assertTrue(value.isShowing)
        value.findViewById<EditText>(R.id.dialogValueEditText).setText("7.5")
        value.findViewById<View>(R.id.dialogValueOK).performClick()
        step { dialog()?.findViewById<View>(R.id.dialogPhoneEditText) != null }
        assertEquals("7.5", order(502)["value"].asString)

        val phone = dialog()!!
        assertEquals("Set customer phone", dialogTexts()[0])
        phone.findViewById<EditText>(R.id.dialogPhoneEditText).setText("0797770002")
        phone.findViewById<View>(R.id.dialogPhoneOK).performClick()
        step { order(502).getAsJsonObject("customer")["phone"].asString == "0797770002" }
        // The status is unchanged until the scan.
        assertEquals(4, order(502)["status_id"].asInt)

        scan("CODE-502")
        step { order(502)["status_id"].asInt == 6 }
        assertEquals("CODE-502", order(502)["poa_code"].asString)
        // The finished pickup leaves the active list.
        step { lists[1] == listOf(9004) }
        assertEquals(listOf("Arrived"), texts(bar()))
    }

    @Test
    fun leftSwipeFailsTheTaskAndContinueBringsItBack() {
        // fail_update 1 gives the bar a left "Failed" side.
        backend.state.brands[0].set("fail_update" to 1)
        backend.state.tasks.removeIf { it["order_id"].asInt == 501 }
        open()
        assertEquals(listOf("Failed", "Picked Up"), texts(bar()))
        swipe(right = false)
        step { lists[2] == listOf(9003, 9004) }
        assertEquals(20, order(502)["status_id"].asInt)
        assertEquals(listOf("#B-502 - Pickup", "City Pharmacy", "Failed", "Continue"), rows())
        // The bar is hidden while the only order is failed.
        assertEquals(View.GONE, bar().visibility)

        tap(row(0), "Continue")
        step { lists[1] == listOf(9003, 9004) }
        assertEquals(4, order(502)["status_id"].asInt)
        assertEquals(View.VISIBLE, bar().visibility)
    }

    @Test
    fun dropOffRowDialogsAndButtons() {
        backend.state.tasks.removeIf { it["order_id"].asInt == 501 }
        // The pickup is done, and the drop-off asks for a signature and a code proof.
        task(9003).set("status" to "completed")
        task(9004).add("poa_type", Gson().toJsonTree(listOf("signature", "code")))
        order(502).set("status_id" to 8)
        order(502).getAsJsonObject("customer").set("phone" to "+962797770002")
        open()
        assertEquals(listOf("#B-502", "Drop-off", "Omar Khalil"), rows().take(3))
        icon(row(0), android.R.drawable.ic_menu_directions).performClick()
        // Nothing starts yet: the drop-off's instructions have not been seen.
        assertNull(nextStarted())

        icon(row(0), android.R.drawable.ic_menu_info_details).performClick()
        val info = dialog()!!
        assertTrue(dialogTexts()[1].startsWith("Jabal Amman, Amman\nSt :  Rainbow St\nBuilding"))
        icon(info.window!!.decorView, android.R.drawable.ic_menu_call).performClick()
        assertNull(nextStarted())
        icon(info.window!!.decorView, android.R.drawable.ic_menu_agenda).performClick()
        // Opening the notes shows the instructions and the order comment, which counts as seeing
        // them; after that, call and directions start intents.
        assertEquals(listOf("Leave at reception\nRing twice", "OK"), dialogTexts())
        dialog()!!.dismiss()
        icon(info.window!!.decorView, android.R.drawable.ic_menu_call).performClick()
        assertEquals("tel:+962797770002", nextStarted()!!.data.toString())
        info.dismiss()
        step()
        icon(row(0), android.R.drawable.ic_menu_directions).performClick()
        assertEquals("geo:0,0?q=31.9510,35.9230", nextStarted()!!.data.toString())

        main.findViewById<View>(R.id.rowDeliveryPaymentView).performClick()
        dialog()!!.findViewById<View>(R.id.dialog_PaymentSendLinkButton).performClick()
        step { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Payment link sent successfully", ShadowToast.getTextOfLatestToast())
        // Sending the link attaches a payment to the order.
        assertEquals(2, order(502).getAsJsonObject("payment")["id"].asInt)

        main.findViewById<View>(R.id.rowDeliveryActions).performClick()
        step()
        assertEquals(listOf("Sign", "Scan", "Capture Image", "Worldwide Payment"), dialogTexts())
        tap(dialog()!!.window!!.decorView, "Sign")
        sign()
        step()
        // The signature alone leaves the status as it was; the swipe afterwards sends the update
        // with the proof.
        assertEquals(8, order(502)["status_id"].asInt)
        swipe(right = true)
        step { order(502)["status_id"].asInt == 9 }
        assertTrue(backend.state.proofs.containsKey(502))
    }
}

/** Each proof comes back from its screen into the step flow and goes out with the order update (the scanned code: TasksTest). */
@Config(qualifiers = "xxhdpi")
class ProofOfActionTest : TaskScreenTest() {
    @Test
    fun signatureAndPictureGoOutWithTheUpdate() {
        // Pickups are done and there are no instructions or comments, so no dialog comes before
        // the proof screens.
        backend.state.tasks.forEach { it.set("status" to if (it["type"].asString == "pickup") "completed" else "active", "instructions" to "") }
        backend.state.orders.forEach { it.set("status_id" to 8, "comment" to "") }
        open()
        // The drop-offs sorted by index: 9004 (2), then 9002 (4).
        assertEquals(listOf(9004, 9002), lists[1])
        swipe(right = true)
        step()
        sign()
        step { order(502)["status_id"].asInt == 9 && lists[1] == listOf(9002) }
        swipe(right = true)
        step()
        // A plain file takes the folder's name, so the picture cannot be stored there.
        val folder = File(Environment.getExternalStorageDirectory(), "Yellow").apply { deleteRecursively(); createNewFile() }
        photograph() // storage takes no picture: the camera is asked again
        step()
        // With the file gone, the second picture can be saved.
        folder.delete()
        photograph()
        step { order(501)["status_id"].asInt == 9 }
        // Both stored proofs begin with the same two fixed header bytes.
        listOf(502, 501).forEach { o -> assertEquals(listOf(0xFF, 0xD8), backend.state.proofs[o]!!.take(2).map { it.toInt() and 0xFF }) }
    }
}

/** The dialog shown over other apps leads back into the tasks. */
class DialogActivityTest : TaskScreenTest() {
    @Test
    fun showsTheMessageAndViewAppOpensMainOnTasks() {
        open()
        // Leaving the tasks first makes the return to them visible.
        tap(main.window.decorView, "Notifications")
        step { main.mainPresenter.currentFragmentEnum == FragmentIdEnum.NOTIFICATIONS }
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, Intent(app, DialogActivity::class.java).putExtra("EXTRA_MESSAGE", "Order #503 was cancelled")).setup().get()
        assertEquals("Order #503 was cancelled", dialog.findViewById<TextView>(R.id.activityDialogDescription).text)
        tap(dialog.window.decorView, "View App")
        val intent = nextStarted()!!
        assertTrue(dialog.isFinishing)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Activity.onNewIntent is protected, so reflection hands the intent to the running main
        // activity.
        ReflectionHelpers.callInstanceMethod<Unit>(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, intent))
        step { main.mainPresenter.currentFragmentEnum == FragmentIdEnum.TASKS && main.findViewById<View>(R.id.viewTaskRecycleView) != null }
    }
}
