/*
 * Drives the real activities end to end against the backend fake from AppTest, whose state each
 * test seeds before start() and reads afterwards to see what the app sent. Every test goes through
 * splash and sign-in to MainActivity showing TaskFragment, then opens screens by taps, the side
 * menu or the presenter. Screen swaps, replies and drawer slides take time, so each step that
 * changes the screen is followed by settle until a condition holds. Views are found by their shown
 * text, so the checks compare what a driver would read.
 */
package com.quamevex.driversdk.main

import android.app.AlarmManager
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.quamevex.driversdk.AppTest
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.DeliveryFragmentBinding
import com.quamevex.driversdk.mangers.DriverSharedPreference
import com.quamevex.driversdk.mangers.mainservice.MainService
import com.quamevex.driversdk.modules.billing.BillingResponse
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.ui.activites.login.LoginActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.activites.splash.SplashActivity
import com.quamevex.driversdk.ui.fragments.billing.BillingFragment
import com.quamevex.driversdk.ui.fragments.dashboard.DashboardFragment
import com.quamevex.driversdk.ui.fragments.history.HistoryFragment
import com.quamevex.driversdk.ui.fragments.notifications.NotificationListFragment
import com.quamevex.driversdk.ui.fragments.notifications.notficationditales.NotificationDetailsFragment
import com.quamevex.driversdk.ui.fragments.rating.RatingFragment
import com.quamevex.driversdk.ui.fragments.settings.SettingsFragment
import com.quamevex.driversdk.ui.fragments.taskManger.TaskMangerFragment
import com.quamevex.driversdk.ui.fragments.tasks.TaskFragment
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

/** The main screen and the screens it opens, driven as a driver does. */
class MainScreensTest : AppTest() {
    /**
     * Assigned by start(), or by the relaunch in the language test. settle checks isInitialized
     * before drawing it.
     */
    private lateinit var main: MainActivity
    /**
     * Drawing into this small bitmap only serves to make views run their draw-time work.
     */
    private val canvas = Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
    /**
     * Read on each use, so it is the fragment placed in the holder after the latest swap.
     */
    private val screen: Fragment? get() = main.supportFragmentManager.findFragmentById(R.id.mainActivityFragmentHolder)

    /** Time passes as on a phone: the clock moves (the screen swap waits 250 ms), replies land, the drawer slides (computeScroll runs on draw). */
    private fun settle(done: () -> Boolean = { true }): Boolean {
        // Up to 100 rounds of 50 ms looper time, so at most 5 s of phone time passes before this
        // gives up with false.
        repeat(100) { i ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (::main.isInitialized) main.window.decorView.draw(canvas)
            // done is first asked in round 10, so at least 550 ms of looper time always passes.
            // That covers the 250 ms swap even when the condition already held before it.
            if (i >= 10 && done()) return true
            // Real time lets work off the main thread, such as backend replies, land before the
            // next round.
            Thread.sleep(20)
        }
        return false
    }

    /** Splash (which sets Firebase up), login, and main once its first screen is placed. */
    private fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The splash starting the next activity means it is done. On timeout, the splash's texts
        // become the failure message.
        assertTrue(texts(splash).toString(), settle { nextStarted() != null })
        main = signIn()
        assertTrue(settle { screen is TaskFragment })
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * the given text. Partial matches do not count.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Throws a NullPointerException when no view shows that text, so the test stops at the missing
     * label.
     */
    private fun tap(text: String, root: View = main.window.decorView) = find(root, text)!!.performClick()

    private fun open(id: FragmentIdEnum, type: Class<*>) {
        // Goes through the presenter directly, which also reaches screens such as DASH_BORD that
        // are not side-menu entries.
        main.mainPresenter.replaceView(main, id)
        // Waits for the right type and for its view to be shown, since the fragment can be placed
        // before it is laid out.
        assertTrue(settle { type.isInstance(screen) && screen!!.view?.isShown == true })
    }

    /**
     * The loader view wraps the RecyclerView that owns the adapter and the rows.
     */
    private fun list(id: Int) = main.findViewById<QuamevexLoaderRecycleView>(id).recycleView

    /**
     * Works on a deep copy, so the seed row stays unchanged and each added row has its own fields.
     * Values must be numbers, strings or null, because anything else fails the String? cast.
     */
    private fun JsonObject.with(vararg pairs: Pair<String, Any?>) = deepCopy().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v as String?) }
    }

    @Test
    fun sideMenuOpensEachScreen_settingsIcon_backReturnsToTasks() {
        start()
        val menu = main.findViewById<RecyclerView>(R.id.mainActivityDrawerRecycleView)
        val drawer = main.findViewById<DrawerLayout>(R.id.mainActivityDrawerLayout)
        val nav = main.findViewById<View>(R.id.navigation)
        // The menu titles in drawer order, matched by index to the fragment types below.
        val titles = listOf(R.string.home, R.string.tasks_with_brackets, R.string.billing, R.string.history, R.string.rating).map(main::getString)
        listOf(TaskFragment::class, TaskMangerFragment::class, BillingFragment::class, HistoryFragment::class, RatingFragment::class).forEachIndexed { i, type ->
            tap(main.getString(R.string.menu))
            assertTrue(settle { drawer.isDrawerOpen(nav) })
            assertEquals(titles, texts(menu))
            assertTrue(menu.getChildAt(i).findViewById<ImageView>(R.id.rowSideMenuIcon).drawable != null)
            menu.getChildAt(i).performClick()
            // Passing also needs the drawer fully hidden, not just closing.
            assertTrue(type.simpleName, settle { type.isInstance(screen) && !drawer.isDrawerVisible(nav) })
            // Back from each of these screens, TASKS included, returns to TaskFragment, as
            // FragmentIdEnum.backStep gives.
            main.onBackPressed()
            assertTrue(settle { screen is TaskFragment })
        }
        tap(main.getString(R.string.menu))
        settle()
        // The settings icon sits in the drawer, so the drawer is opened and settled first.
        main.findViewById<View>(R.id.sideMenuIcon).performClick()
        assertTrue(settle { screen is SettingsFragment })
        main.onBackPressed()
        assertTrue(settle { screen is TaskFragment })
        // Back on the task screen itself finishes main.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun notificationsSupportOnlineToggleAndLogout() {
        start()
        tap(main.getString(R.string.notifications))
        assertTrue(settle { screen is NotificationListFragment })
        tap(main.getString(R.string.support))
        // The support entry starts a call intent straight away, so no settle is needed.
        nextStarted()!!.let { assertEquals(Intent.ACTION_CALL to "tel:+962790000000", it.action to it.dataString) }

        val status = main.findViewById<TextView>(R.id.mainActivityOnlineStatus)
        val driver = backend.state.drivers[0]
        assertEquals("Offline", status.text)
        // The dashboard image toggles online. The backend driver row records 1 and then 0, and
        // going online starts MainService.
        main.findViewById<View>(R.id.dashbordFragmntImage).performClick()
        assertTrue(settle { status.text == "Online" })
        assertEquals(1, driver["online"].asInt)
        // Reads the started-service queue until one targets MainService, and any() stops at that
        // match.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component!!.className == MainService::class.java.name })
        main.findViewById<View>(R.id.dashbordFragmntImage).performClick()
        assertTrue(settle { status.text == "Offline" })
        assertEquals(0, driver["online"].asInt)

        // Logout starts login at once and finishes main. The session removal and the cleared token
        // are checked in memory and in stored preferences.
        main.findViewById<View>(R.id.mainActivityLogout).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(main.isFinishing)
        assertTrue(settle { backend.state.sessions.isEmpty() })
        assertEquals("", app.profile.userModule.jwt_token)
        assertEquals("", DriverSharedPreference.newInstance().loadProfile().userModule.jwt_token)
    }

    @Test
    fun dashboardCountsStars_tapOpensTasksOnlyWithActiveOrders() {
        // Adds a second review with rate 1 before start, so the dashboard reads both on its first
        // load.
        backend.state.reviews.add(backend.state.reviews[0].with("order_id" to 482, "rate" to 1))
        start()
        open(FragmentIdEnum.RATING, RatingFragment::class.java)
        open(FragmentIdEnum.DASH_BORD, DashboardFragment::class.java)
        val counts = main.findViewById<View>(R.id.dashboardFragmentOrderCountsLayout)
        // Counts and labels come in layout order: active, delivered, failed.
        assertEquals(listOf("1", "Active", "2", "Delivered", "0", "Failed"), texts(counts))
        val stars = main.findViewById<LinearLayout>(R.id.dashboardFragmentRating)
        assertEquals(List(3) { android.R.drawable.star_on } + List(2) { android.R.drawable.star_off },
            (0 until stars.childCount).map { shadowOf((stars.getChildAt(it) as ImageView).drawable).createdFromResId })
        counts.performClick()
        assertTrue(settle { screen is TaskFragment })

        // Once order 502's status_id changes on the backend, the reopened dashboard shows 0
        // active, and tapping the counts then stays on the dashboard.
        backend.state.orders.first { it["id"].asInt == 502 }.addProperty("status_id", 9)
        open(FragmentIdEnum.DASH_BORD, DashboardFragment::class.java)
        assertEquals("0", texts(main.findViewById<View>(R.id.dashboardFragmentOrderCountsLayout))[0])
        main.findViewById<View>(R.id.dashboardFragmentOrderCountsLayout).performClick()
        settle()
        assertTrue(screen is DashboardFragment)
    }

    @Test
    fun notificationsPageOnScroll_seenIcons_dialogs_detailsMarksSeen() {
        val seed = backend.state.notifications[0]
        val base = System.getProperty("backend.url")
        // One extra notification with an image under the backend base URL, plus eight older ones,
        // so the list spans more than one page.
        backend.state.notifications.add(seed.with("id" to 310, "title" to "Uniform", "image" to base + "uniform.png", "created_at" to "2025-01-06 08:00:00"))
        (1..8).forEach { backend.state.notifications.add(seed.with("id" to 320 + it, "title" to "Old $it", "created_at" to "2024-12-0$it 08:00:00")) }
        start()
        tap(main.getString(R.string.notifications))
        assertTrue(settle { screen is NotificationListFragment && list(R.id.notificationRecycleView).childCount > 0 })
        val rows = list(R.id.notificationRecycleView)
        // The first page holds 10 rows. Scrolling to the last one loads the rest, bringing the
        // adapter to 12.
        assertEquals(10, rows.adapter!!.itemCount)
        rows.scrollToPosition(9)
        assertTrue(settle { rows.adapter!!.itemCount == 12 })
        rows.scrollToPosition(0)
        settle()

        // Reads the solid color of a row's icon background, which is expected to differ between
        // rows 0 and 1.
        val icon = { row: Int -> (rows.getChildAt(row).findViewById<ImageView>(R.id.notification_icon).background as GradientDrawable).color!!.defaultColor }
        assertEquals(listOf(0xFF000000.toInt(), 0xFFFFD500.toInt()), listOf(icon(0), icon(1)))
        // Only the row with an image shows its image card. INVISIBLE keeps the card's space in the
        // row's layout.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (0..1).map { rows.getChildAt(it).findViewById<View>(R.id.imageCardView).visibility })
        // Tapping the image opens a dialog, which is dismissed so the next dialog is the latest
        // one.
        rows.getChildAt(0).findViewById<View>(R.id.rowNotificationImage).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // A row tap opens a summary dialog. Its details button opens NotificationDetailsFragment,
        // and the backend marks notification 303 as seen.
        rows.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("New zone", "Khalda is now part of your zone.")))
        dialog.findViewById<View>(R.id.dialogNotificationDetails).performClick()
        assertTrue(settle { screen is NotificationDetailsFragment && backend.state.notifications.first { it["id"].asInt == 303 }["seen"].asInt == 1 })
        assertTrue(texts(screen!!.requireView()).contains("New zone"))
        // Back from details returns to the list, the back step of NOTIFICATIONS_DETAILS.
        main.onBackPressed()
        assertTrue(settle { screen is NotificationListFragment })
    }

    @Test
    fun historyPagesDeliveredOrdersWithFeesDistanceDate() {
        val seed = backend.state.orders.first { it["id"].asInt == 480 }
        (1..11).forEach { backend.state.orders.add(seed.with("id" to 600 + it, "client_order_id" to "H-$it", "updated_at" to "2024-12-%02d 10:00:00".format(it))) }
        start()
        open(FragmentIdEnum.HISTORY, HistoryFragment::class.java)
        val rows = list(R.id.historyRecycleView)
        // The first row is order 481, read as number, date, fees label and amount, collected label
        // and amount, then distance.
        assertEquals(listOf("#481", "04/01/2025 18:10", "Fees", "2.50 JOD", "Collected", "2.50 JOD", "7.4 km"), texts(rows.getChildAt(0)))
        assertEquals(10, rows.adapter!!.itemCount)
        // Reaching row 9 of the first 10 loads the next page, bringing the total to 13.
        rows.scrollToPosition(9)
        assertTrue(settle { rows.adapter!!.itemCount == 13 })
    }

    @Test
    fun ratingOverallStarsCommentedReviewsAndEmptyMessage() {
        start()
        open(FragmentIdEnum.RATING, RatingFragment::class.java)
        val reviews = main.findViewById<RecyclerView>(R.id.reviewRecycleView)
        // Only the commented review is listed, shown as name, comment and date.
        assertEquals(listOf("Rami Nasser", "Fast and polite", "03/01/2025 14:00"), texts(reviews))
        assertTrue(texts(screen!!.requireView()).contains("4.5"))
        // The overall rating layout holds five children, one per star.
        assertEquals(5, main.findViewById<LinearLayout>(R.id.fragmentRatingLayout).childCount)
        assertFalse(main.findViewById<View>(R.id.ratingFragmentEmptyMessage).isShown)

        // With every comment blank there is nothing to list, so the reopened screen shows an empty
        // list and the empty message.
        backend.state.reviews.forEach { it.addProperty("comment", "") }
        open(FragmentIdEnum.RATING, RatingFragment::class.java)
        assertEquals(0, main.findViewById<RecyclerView>(R.id.reviewRecycleView).adapter!!.itemCount)
        assertTrue(main.findViewById<View>(R.id.ratingFragmentEmptyMessage).isShown)
    }

    @Test
    fun billingRowsHeaderTotals_codTabAndFilter() {
        // A COD record for a second client on another order gives the client filter two clients.
        backend.state.cod.add(backend.state.cod[0].with("id" to 803, "client_id" to 32, "name" to "Blue Pharmacy", "order_id" to 999, "amount" to 7))
        start()
        tap(main.getString(R.string.menu))
        settle()
        // Row 2 of the drawer is Billing, per the menu order.
        main.findViewById<RecyclerView>(R.id.mainActivityDrawerRecycleView).getChildAt(2).performClick()
        assertTrue(settle { screen is BillingFragment && list(R.id.billingQuamevexRecycleView).childCount > 1 })
        assertEquals(listOf("Delivery", "1.25 JOD"), texts(main.findViewById(R.id.billingFragmentDelivery)))
        assertEquals(listOf("Cash on Delivery", "11.00 JOD"), texts(main.findViewById(R.id.billingFragmentCOD)))
        assertTrue(texts(main).contains("Balance after tax: 1.05"))
        val billing = list(R.id.billingQuamevexRecycleView)
        // View type 1 is a transaction row and 0 an order row, and row 0 is the payout
        // transaction.
        assertEquals(listOf(1, 0, 0), (0..2).map { billing.adapter!!.getItemViewType(it) })
        assertEquals(listOf("payout", "05/01/2025 08:00", "-0.84 JOD"), texts(billing.getChildAt(0)))
        assertEquals(listOf("#481", "04/01/2025 18:55", "Delivery fees", "2.50 JOD", "Driver fees", "1.25 JOD", "Balance", "1.05 JOD"), texts(billing.getChildAt(1)))

        main.findViewById<View>(R.id.billingFragmentCOD).performClick()
        settle()
        // The COD tab is a child fragment of BillingFragment, so its views are searched from that
        // fragment's root.
        val cod = (screen as BillingFragment).codBillingFragment.requireView()
        assertEquals(listOf("Orders: 2", "Filter", "Green Bakery", "04/01/2025 09:00", "-6.00 JOD"), texts(cod).take(5))
        assertEquals(listOf(1, 0, 0), (0..2).map { list(R.id.codRecycleView).adapter!!.getItemViewType(it) })
        tap(main.getString(R.string.filter), cod)
        assertTrue(settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialogFilterCodOK) != null })
        val filter = ShadowDialog.getLatestDialog()
        val clients = filter.findViewById<Spinner>(R.id.dialogFilterCodClient)
        // The spinner lists All first, then the clients in backend order.
        assertEquals(listOf("All", "Green Bakery", "Blue Pharmacy"), (0 until clients.adapter.count).map {
            clients.adapter.getView(it, null, clients).findViewById<TextView>(R.id.rowCodFilterText).text.toString() })
        filter.findViewById<View>(R.id.dialogFilterCodFrom).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // updateDate takes a zero-based month, matching the From text checked after the dialog
            // closes.
            updateDate(2025, 0, 4)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        assertTrue(filter.findViewById<TextView>(R.id.dialogFilterCodFromDate).text.startsWith("04/01/2025"))
        // Index 1 is the first real client, after All.
        clients.setSelection(1)
        filter.findViewById<View>(R.id.dialogFilterCodOK).performClick()
        // With the filter applied, both the tab's order count and the header COD total change.
        assertTrue(settle { texts(cod) == listOf("Orders: 0", "Filter", "Green Bakery", "04/01/2025 09:00", "-6.00 JOD") })
        assertEquals(listOf("Cash on Delivery", "-6.00 JOD"), texts(main.findViewById(R.id.billingFragmentCOD)))
    }

    @Test
    fun settingsMyInfo_passwordChecksInOrder_languageRestartsThroughSplash() {
        start()
        main.findViewById<View>(R.id.sideMenuIcon).performClick()
        assertTrue(settle { screen is SettingsFragment && texts(main).contains("Sami Haddad") })
        assertTrue(texts(main).containsAll(listOf("+962791234567", "sami@drivers.example")))
        val fields = listOf(R.id.fragmentSettingsOldPassword, R.id.fragmentSettingsNewPassword, R.id.fragmentSettingsNewPasswordConfirmation).map { main.findViewById<EditText>(it) }
        // Fills the three fields in order, saves and returns the latest toast, so each call shows
        // which check fired.
        fun save(vararg values: String): String {
            fields.zip(values).forEach { (f, v) -> f.setText(v) }
            main.findViewById<View>(R.id.fragmentSettingsSave).performClick()
            settle()
            return ShadowToast.getTextOfLatestToast()
        }
        // Local checks run in field order before any request: empty old, empty new, empty
        // confirmation, then mismatch.
        assertEquals(main.getString(R.string.please_fill_old_password_filed), save("", "", ""))
        assertEquals(main.getString(R.string.please_fill_new_password_filed), save("secret123", "", ""))
        assertEquals(main.getString(R.string.please_fill_new_password_confirmation_filed), save("secret123", "fresh1", ""))
        assertEquals(main.getString(R.string.your_new_passwords_not_match), save("secret123", "fresh1", "fresh2"))
        // A wrong old password reaches the backend, which refuses it and keeps the stored one.
        assertEquals("Old password is incorrect", save("wrong", "fresh1", "fresh1"))
        assertEquals("secret123", backend.state.drivers[0]["password"].asString)
        assertEquals("Password changed", save("secret123", "fresh1", "fresh1"))
        assertEquals("fresh1", backend.state.drivers[0]["password"].asString)
        // A successful change clears all three fields.
        assertEquals(listOf("", "", ""), fields.map { it.text.toString() })

        tap(main.getString(R.string.arabic))
        assertEquals("ar", DriverSharedPreference.newInstance().loadProfile().language)
        // The restart ends the process after arming the alarm: refuse the exit to look at the alarm.
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every permission lets the later setSecurityManager(null) go through.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // runCatching keeps the refused exit, and finally removes the manager even if idling
        // throws something else.
        val exit = try {
            runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }.exceptionOrNull()
        } finally {
            System.setSecurityManager(null)
        }
        // The exit can arrive wrapped, so the whole cause chain is searched.
        assertTrue(generateSequence(exit) { it.cause }.any { it is SecurityException })
        val alarm = shadowOf(main.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The alarm's pending intent relaunches SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        // The restart's splash opens main in Arabic; a header total takes the rows' Arabic-Indic digits.
        launch<SplashActivity>(shadowOf(alarm.operation).savedIntent)
        // The intent the splash starts is launched as the new main before waiting for its task
        // screen.
        assertTrue(settle { nextStarted()?.also { main = launch(it) } != null } && settle { screen is TaskFragment })
        assertTrue(texts(main).containsAll(listOf("القائمة", "قبول")))
        // Inflated outside any screen, so only the binding's number formatting is checked.
        val header = DataBindingUtil.inflate<DeliveryFragmentBinding>(main.layoutInflater, R.layout.delivery_fragment, null, false)
        header.billing = BillingResponse().apply { balance_after_tax = 1.05 }
        header.executePendingBindings()
        assertTrue(find(header.root, "الرصيد بعد الضريبة: ١.٠٥") != null)
    }
}
