/*
 * Drives the task manager the way a driver reaches it. openManager() launches the app, opens the
 * side drawer, taps "(Tasks)" and waits for the manager fragment. It then keeps the inner
 * RecyclerView, which every helper here reads. Rows are reordered with synthetic long-press drags.
 * Each test checks the row titles, any refusal dialog, and the back-end "index" fields, which show
 * what the app sent. One test calls the view model's sortTasks directly, others tap the header
 * filters, and one loads the pending view through TaskViewMangerBuilder. The 1000 dp screen height
 * matters because titles() reads laid-out children only.
 */
package com.quamevex.driversdk.tasks

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.ui.fragments.taskManger.TaskMangerFragment
import com.quamevex.driversdk.ui.fragments.taskManger.TaskMangerViewModel
import com.quamevex.driversdk.ui.fragments.taskManger.TaskViewMangerBuilder
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The task manager, opened from the side menu on a screen tall enough to show every task. */
@Config(qualifiers = "h1000dp")
class TaskManagerTest : TaskScreenTest() {
    /**
     * Set by openManager(), so each test calls that before touching rows.
     */
    private lateinit var list: RecyclerView
    private val wrongOrder = "Wrong task order: a pickup must stay before the other tasks of its order"

    /**
     * Reads the first text of each laid-out child only, so rows scrolled off screen would be
     * missing.
     */
    private fun titles() = (0 until list.childCount).map { texts(list.getChildAt(it))[0] }
    private fun header() = texts(main.findViewById<View>(R.id.taskCountHeader))
    /**
     * Read from the back-end state, so the value changes only when the app has sent a new order.
     */
    private fun index(id: Int) = task(id)["index"].asInt

    private fun openManager(accepted: Boolean = true) {
        // With every task active and order 501 at status_id 4, order 501's rows join order 502's
        // in the active list instead of waiting as pending.
        if (accepted) backend.state.tasks.forEach { it.set("status" to "active") }
        if (accepted) order(501).set("status_id" to 4)
        open()
        val drawer = main.findViewById<DrawerLayout>(R.id.mainActivityDrawerLayout)
        drawer.openDrawer(GravityCompat.START, false)
        step()
        tap(main.findViewById(R.id.mainActivityDrawerRecycleView), "(Tasks)")
        drawer.closeDrawer(GravityCompat.START, false) // Robolectric draws no frames, so the test ends the slide
        // Waits until the presenter has switched fragments and the manager's list is inflated.
        step { main.mainPresenter.currentFragmentEnum == FragmentIdEnum.TASK_MANGER && main.findViewById<View>(R.id.viewTaskMangerRecycleView) != null }
        list = main.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskMangerRecycleView).recycleView
    }

    /** Long-presses row [from] and drags it just past the middle of row [to], then lets go (clear of the list's ends, which scroll). */
    private fun drag(from: Int, to: Int) {
        val row = list.getChildAt(from)
        val target = list.getChildAt(to)
        val t = SystemClock.uptimeMillis()
        val start = (row.top + row.bottom) / 2f
        // Aims 5 px past the target's middle, in the direction of travel, so the target is
        // crossed. Example: a row spanning 0–100 and a target spanning 100–200 give start 50 and
        // end 155.
        val end = (target.top + target.bottom) / 2f + if (to < from) -5 else 5
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, start, 0))
        // Holds the press past the long-press timeout so the drag begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        (1..10).forEach {
            // Ten moves 20 ms apart, each a further tenth of the way; from 50 to 155 the moves
            // land at 60.5, 71, … 155.
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 50f, start + (end - start) * it / 10, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50f, end, 0))
        step()
    }

    @Test
    fun draggingRefusesAPickupBehindOrADropOffAheadAndSendsAValidOrder() {
        openManager()
        val initial = listOf("#B-502 - Pickup", "#B-502 - Delivery", "#A-501 - Pickup", "#A-501 - Delivery")
        assertEquals(initial, titles())
        // Two refused moves: the first pickup pushed below its own delivery, and the last delivery
        // pushed above its own pickup. Both bring up the refusal dialog and leave the rows as they
        // were.
        for ((from, to) in listOf(0 to 1, 3 to 2)) {
            drag(from, to)
            assertEquals(listOf(wrongOrder, "OK"), dialogTexts())
            dialog()!!.dismiss()
            step()
            assertEquals(initial, titles())
        }
        // The indices are still 1–4 in the original order, so neither refused move sent anything.
        assertEquals(listOf(1, 2, 3, 4), listOf(9003, 9004, 9001, 9002).map(::index))

        // Moving A-501's pickup above B-502's delivery is allowed, because each pickup still
        // precedes its own drop-off; lists[1] is the active list.
        drag(2, 1)
        step { lists[1] == listOf(9003, 9001, 9004, 9002) }
        assertEquals(listOf(1, 2, 3, 4), listOf(9003, 9001, 9004, 9002).map(::index))
        assertEquals(listOf("#B-502 - Pickup", "#A-501 - Pickup", "#B-502 - Delivery", "#A-501 - Delivery"), titles())
        drag(0, 2) // the pickup behind its drop-off, with another order's pickup ahead
        assertEquals(listOf(wrongOrder, "OK"), dialogTexts())
    }

    @Test
    fun unchangedOrOtherSizedListsSendNothing() {
        openManager()
        // Takes the fragment's view model directly so sortTasks can be called without touches.
        val model = ViewModelProvider(main.mainPresenter.currentFragment as TaskMangerFragment).get(TaskMangerViewModel::class.java)
        val active = FireBaseManager.instance.activeList.value!!
        ShadowDialog.reset()
        // The unchanged order, then a reversed list one task short; the assertions that follow
        // show that neither brings up a dialog or changes an index.
        model.sortTasks(ArrayList(active))
        model.sortTasks(ArrayList(active.reversed().drop(1)))
        step()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(listOf(3, 4, 1, 2), listOf(9001, 9002, 9003, 9004).map(::index))
    }

    @Test
    fun filtersShowTheirCountsAndTasksAndResetRestores() {
        // Order 503 at status_id 20 takes copies of tasks 9001 and 9002 as 9005 and 9006; they
        // show up only under "Failed", with the count 2.
        backend.state.orders += order(501).deepCopy().set("id" to 503, "client_order_id" to "C-503", "status_id" to 20)
        backend.state.tasks += listOf(task(9001).deepCopy().set("id" to 9005, "index" to 5), task(9002).deepCopy().set("id" to 9006, "index" to 6))
        backend.state.tasks.takeLast(2).forEach { it.set("order_id" to 503) }
        openManager()
        val all = listOf("#B-502 - Pickup", "#B-502 - Delivery", "#A-501 - Pickup", "#A-501 - Delivery")
        assertEquals(all, titles())
        // Each count comes just before its label.
        assertEquals(listOf("2", "Failed", "2", "Pickups", "2", "Drop-offs"), header())
        val headerView = main.findViewById<View>(R.id.taskCountHeader)
        tap(headerView, "Pickups")
        step()
        assertEquals(listOf("#B-502 - Pickup", "#A-501 - Pickup"), titles())
        tap(headerView, "Drop-offs")
        step()
        assertEquals(listOf("#B-502 - Delivery", "#A-501 - Delivery"), titles())
        tap(headerView, "Failed")
        step()
        assertEquals(listOf("#C-503 - Pickup", "#C-503 - Delivery"), titles())
        tap(main.findViewById(R.id.taskFragmentResetFilter), "All")
        step()
        assertEquals(all, titles())
        // Once the reset is tapped, the reset control is hidden again.
        assertEquals(View.GONE, main.findViewById<View>(R.id.taskFragmentResetFilter).visibility)
    }

    /** With new tasks the active observers stand aside; "All" (resetFilter) shows them through loadPendingView. */
    @Test
    fun pendingFiltersCountNewPickupAndDropOffTasks() {
        // Left unaccepted, order 501 stays pending and its two tasks are the new ones the header
        // counts.
        openManager(accepted = false)
        val fragment = main.mainPresenter.currentFragment as TaskMangerFragment
        TaskViewMangerBuilder.newInstance().loadPendingView(fragment)
        step()
        // Two new tasks split into one pickup and one drop-off.
        assertEquals(listOf("2", "New Tasks", "1", "Pickup", "1", "Drop-off"), header())
        assertEquals(listOf("#A-501 - Pickup", "#A-501 - Delivery"), titles())
        tap(main.findViewById(R.id.taskCountHeader), "Drop-off")
        step()
        assertEquals(listOf("#A-501 - Delivery"), titles())
        tap(main.findViewById(R.id.taskFragmentResetFilter), "All")
        step()
        assertEquals(listOf("#A-501 - Pickup", "#A-501 - Delivery"), titles())
    }
}
