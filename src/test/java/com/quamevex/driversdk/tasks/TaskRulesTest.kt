/*
 * Checks the rules the task screens rest on, without opening any screen: StatusEnum codes and
 * steps, and the fields Task derives (row type, total, navigation, prompts). Also covered are how
 * FireBaseUtil.prepareTaskList splits tasks into lists, DateUtil's countdown, the acknowledgement
 * request bodies, and CollapseViewManger's snapping. Tasks are built from back-end-shaped JSON by
 * task(). FireBaseManager is a singleton whose lists and seen map outlive a test, so reset()
 * clears both first.
 */
package com.quamevex.driversdk.tasks

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.gson.Gson
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.mangers.CollapseViewManger
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.mangers.firebase.FireBaseUtil
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.modules.enums.StatusEnum
import com.quamevex.driversdk.modules.enums.StatusEnum.*
import com.quamevex.driversdk.utils.DateUtil
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The rules the task screens rest on. */
@RunWith(RobolectricTestRunner::class)
class TaskRulesTest {
    private val app get() = RuntimeEnvironment.getApplication() as DriverApplication
    /**
     * One instance shared by all tests; its lists and seen map carry over unless reset() clears
     * them.
     */
    private val fm = FireBaseManager.instance

    @Before
    fun reset() {
        fm.clearAllData()
        fm.seen.clear()
    }

    /** A task as the back end sends it; [order] adds fields to its order. */
    private fun task(id: Int, orderId: Int, type: String = "pickup", status: String = "active", statusId: Int = 4, order: String = "", extra: String = "") =
        Gson().fromJson("""{"id":$id,"order_id":$orderId,"type":"$type","status":"$status","index":$id $extra,
            "order":{"id":$orderId,"status_id":$statusId,"currency":"JOD","accept_time":60 $order}}""", Task::class.java)

    @Test
    fun statusCodesRoundTripAndStepsFollowTheDeliveryFlow() {
        // These codes map to a state and back unchanged.
        listOf(1, 2, 4, 16, 6, 8, 9).forEach { assertEquals(it, StatusEnum.getStatus(it.toDouble()).getOrderState()) }
        // Several codes collapse onto AVAILABLE, so those do not round-trip.
        listOf(3.0, 20.0, 21.0).forEach { assertEquals(AVAILABLE, StatusEnum.getStatus(it)) }
        // Following nextStatus from acceptance gives codes 2, 4, 6, 8, 9 and then 1.
        assertEquals(listOf(2, 4, 6, 8, 9, 1), generateSequence(PENDING_ORDER_ACCEPTANCE) { it.nextStatus() }.take(6).map { it.getOrderState() }.toList())
        // Pending pick-up skips straight to ORDER_PICKED.
        assertEquals(ORDER_PICKED, PENDING_ORDER_PICK_UP.nextStatus())
        assertEquals(listOf("Accept", "Picked Up", "Picked Up", "Arrived", "Delivered"),
            listOf(PENDING_ORDER_ACCEPTANCE, ON_WAY_TO_PICK_UP, PENDING_ORDER_PICK_UP, ORDER_PICKED, AT_DROP_OFF).map { app.getString(it.getActionName()) })
        assertEquals(listOf("Reject", "Failed"), listOf(PENDING_ORDER_ACCEPTANCE, AT_DROP_OFF).map { app.getString(it.getCancelName()) })

        // A single (right-only) swipe unless the brand lets drivers fail an order or the order still awaits acceptance.
        fun singleSwap(failUpdate: Int, status: StatusEnum): Boolean {
            // The brand and the status are set on the shared profile before singleSwap() is asked.
            app.profile.masterBrand = Brand().apply { fail_update = failUpdate }
            app.profile.statusEnum = status
            return status.singleSwap()
        }
        // A single swipe with fail_update 0 while on the way; two-way with fail_update 1; two-way
        // when awaiting acceptance, even with fail_update 0.
        assertEquals(listOf(true, false, false), listOf(0 to ON_WAY_TO_PICK_UP, 1 to ON_WAY_TO_PICK_UP, 0 to PENDING_ORDER_ACCEPTANCE).map { singleSwap(it.first, it.second) })
    }

    @Test
    fun rowTypeFollowsTheCurrentTaskAndItsStatus() {
        val current = task(1, 5)
        val next = task(2, 5, "dropoff")
        val failed = task(3, 6, statusId = 20)
        // The active list is filled before loadViewType runs, with the current task first.
        fm.activeList.value = arrayListOf(current, next)
        listOf(current, next, failed).forEach { it.loadViewType() }
        // The first active task is 1, the next is 0, and a task whose order has status_id 20 is 2.
        assertEquals(listOf(1, 0, 2), listOf(current, next, failed).map { it.viewTypes })
        current.order.status_id = 8.0
        current.loadViewType()
        // The same current task becomes type 3 once its order's status_id is 8.
        assertEquals(3, current.viewTypes)
        val pending = task(4, 7, status = "pending", statusId = 2)
        fm.pendingList.value = arrayListOf(pending)
        pending.loadViewType()
        assertEquals(0, pending.viewTypes)
    }

    @Test
    fun totalIsValuePlusFeesOrCollectionUnlessPaid() {
        fun total(order: String) = task(1, 5, order = order).loadTotalValue()
        // Value plus fees: 50 + 10 = 60.
        assertEquals("60.00 JOD", total(""","value":"50","fees":10,"collection_amount":0,"paid":0"""))
        // A collection amount takes the place of the fees: 50 + 5 = 55.
        assertEquals("55.00 JOD", total(""","value":"50","fees":10,"collection_amount":5,"paid":0"""))
        // An empty value counts as nothing, leaving the fees of 10.
        assertEquals("10.00 JOD", total(""","value":"","fees":10,"paid":0"""))
        // When paid, the fees drop out and only the value of 50 remains.
        assertEquals("50.00 JOD", total(""","value":"50","fees":10,"paid":1"""))
        // Paid with a payment attached, the text becomes "Paid" instead of an amount.
        assertEquals("Paid", total(""","value":"50","fees":10,"paid":1,"payment":{"id":3}"""))
    }

    @Test
    fun dropOffNavigationWaitsForSeenInstructionsAndAConfirmedAddress() {
        val pickup = task(1, 5, extra = ""","instructions":"Gate 2"""")
        val dropOff = task(2, 5, "dropoff", extra = ""","instructions":"Gate 2"""", order = ""","customer_address":{"confirmed":1}""")
        fm.seen[5] = false
        // A pickup with instructions can navigate even when its order is not yet seen.
        assertTrue(pickup.isNavigationAvailable() && pickup.loadIsNotificationReady())
        // A drop-off with instructions is blocked until seen[5] is true.
        assertFalse(dropOff.isNavigationAvailable() || dropOff.loadIsNotificationReady())
        fm.seen[5] = true
        assertTrue(dropOff.isNavigationAvailable() && dropOff.loadIsNotificationReady())
        dropOff.order.customer_address.confirmed = 0
        // Even once seen, an unconfirmed customer address blocks navigation.
        assertFalse(dropOff.isNavigationAvailable())
        val plain = task(3, 6, "dropoff", order = ""","customer_address":{"confirmed":1}""")
        // With no instructions, a confirmed address alone is enough.
        assertTrue(plain.isNavigationAvailable())
    }

    @Test
    fun valueAndPhonePromptsAreForPickupsOnly() {
        fun prompts(type: String, order: String) = task(1, 5, type, order = order).run { listOf(shouldShowValueDialog(), shouldShowCustomerDialog()) }
        // A pickup with an empty value and a "-" phone prompts for both.
        assertEquals(listOf(true, true), prompts("pickup", ""","value":"","customer":{"phone":"-"}"""))
        // A payment removes the value prompt; an empty phone still prompts for the phone.
        assertEquals(listOf(false, true), prompts("pickup", ""","value":"","payment":{"id":3},"customer":{"phone":""}"""))
        assertEquals(listOf(false, false), prompts("pickup", ""","value":"4","customer":{"phone":"+962790000001"}"""))
        // Drop-offs never prompt, whatever their value and phone.
        assertEquals(listOf(false, false), prompts("dropoff", ""","value":"","customer":{"phone":"-"}"""))
        assertTrue(task(1, 5, order = ""","comment":"Ring"""").hasComment())
        // An empty instructions string does not count as a comment.
        assertFalse(task(1, 5, extra = ""","instructions":""""").hasComment())
    }

    @Test
    fun prepareTaskListSplitsSortsAndSetsTheCurrentStatus() {
        fm.seen[8] = true
        // The mix: order 8 at status 6 with tasks 3 and 4; order 7 pending with tasks 7 and 9;
        // order 9 failed at status 20; and order 10 completed.
        FireBaseUtil.prepareTaskList(arrayListOf(task(4, 8, statusId = 6), task(3, 8, "dropoff", statusId = 6), task(9, 7, "dropoff", "pending", 2),
            task(7, 7, status = "pending", statusId = 2), task(5, 9, statusId = 20), task(6, 10, status = "completed")))
        // Each list is sorted by index; completed task 6 is in none of them.
        assertEquals(listOf(listOf(7, 9), listOf(3, 4), listOf(5)), listOf(fm.pendingList, fm.activeList, fm.failedTasks).map { l -> l.value!!.map { it.id } })
        assertEquals(PENDING_ORDER_ACCEPTANCE, app.profile.statusEnum)
        // seen keeps the existing true for order 8 and adds false for orders 7, 9 and 10,
        // including the failed and the completed ones.
        assertEquals(mapOf(8 to true, 7 to false, 9 to false, 10 to false), fm.seen)

        FireBaseUtil.prepareTaskList(arrayListOf(task(4, 9, statusId = 4), task(3, 8, "dropoff", statusId = 8)))
        // After sorting, task 3 comes first; its order 8 at status 8 sets AT_DROP_OFF and orderId
        // 8.
        assertEquals(AT_DROP_OFF, app.profile.statusEnum)
        assertEquals(8, app.profile.orderId)

        FireBaseUtil.prepareTaskList(arrayListOf(task(5, 9, statusId = 20)))
        assertEquals(listOf(5), fm.failedTasks.value!!.map { it.id })
        // With only a failed task left, the status becomes AVAILABLE, orderId becomes -1 and seen
        // is emptied.
        assertEquals(AVAILABLE, app.profile.statusEnum)
        assertEquals(-1, app.profile.orderId)
        assertTrue(fm.seen.isEmpty())
    }

    @Test
    fun taskTimeBeforeEndAtIsTheTimeLeft() {
        // kk is the 1–24 hour, so the format stays valid at midnight.
        val endAt = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH).format(Date(System.currentTimeMillis() + 126_000))
        // 126 s is 02:06; the clock passing a second boundary before the check gives 02:05.
        assertTrue(DateUtil.calculateTaskExpireTime(task(1, 5).apply { end_at = endAt }) in setOf("02:05", "02:06"))
    }

    @Test
    fun acceptAndReceivedAcksNameEachOrderOnce() {
        // Tasks for orders 5, 9 and 5 must yield the ids [5, 9]: duplicates dropped and first-seen
        // order kept.
        val tasks = arrayListOf(task(1, 5, status = "pending"), task(2, 9, "dropoff", "pending"), task(3, 5, "dropoff", "pending"))
        fm.pendingList.value = tasks
        // Writes the request body into an okio Buffer and reads it back as UTF-8.
        fun body(call: retrofit2.Call<*>) = Buffer().also { call.request().body()!!.writeTo(it) }.readUtf8()
        val caller = RetrofitMangerCaller()
        assertTrue(body(caller.initializeAcceptAll()).startsWith("""{"order_ids":[5,9]"""))
        assertTrue(body(caller.initializeRecivedTasks(tasks)).startsWith("""{"order_ids":[5,9],"received_at":"""))
    }

    @Test
    fun panelSnapsToTheNearestStopInTheDirectionOfTheDrag() {
        val panel = View(app).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }
        val handle = View(app)
        // The views are put into a running activity's content before the manager is built.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(FrameLayout(app).apply { addView(panel); addView(handle) })
        val states = ArrayList<String>()
        // Stops sit at 0.2, 0.5 and 0.9 of 1000 px, that is at y 200, 500 and 900.
        val manager = CollapseViewManger(panel, doubleArrayOf(0.2, 0.5, 0.9), 1000, handle)
        manager.collapseListener = object : CollapseViewManger.CollapseListener {
            override fun onCollapse() { states += "collapsed" }
            override fun onExpand() { states += "expanded" }
            override fun onMeddleState() { states += "middle" }
        }
        // The height is 1000 − 200 = 800, the space below the highest stop.
        assertEquals(800, panel.layoutParams.height)
        fun drag(from: Float, to: Float): Float {
            listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
                .forEach { (action, y) -> handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0)) }
            // Gives the snap animation time to finish before y is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            return panel.y
        }
        panel.y = 600f
        // A 40 px drag up from 600 snaps to the next stop above, 500: the middle.
        assertEquals(500f, drag(600f, 560f))
        // A 40 px drag down from 500 snaps to 900: collapsed.
        assertEquals(900f, drag(500f, 540f))
        // A long drag up from 900 snaps to 200: expanded.
        assertEquals(200f, drag(900f, 0f))
        assertEquals(listOf("middle", "collapsed", "expanded"), states)
        // 1 − 300/1000 = 0.7.
        assertEquals(0.7, CollapseViewManger.fromHeightToRatio(300, 1000), 1e-9)
    }
}
