/*
 * Checks app rules that need no server, under Robolectric with the real DriverApplication and its
 * resources. Screen ids are checked for their back step, title and fragment factory. The side menu
 * is built from the brand set on the shared application profile, so each menu build sets the brand
 * first. Row models are checked for the layout they pick, and DateUtil conversions are checked in
 * both directions.
 */
package com.quamevex.driversdk.main

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.modules.billing.Billing
import com.quamevex.driversdk.modules.billing.BillingResponse
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.modules.enums.FragmentIdEnum.*
import com.quamevex.driversdk.modules.notification.Notifications
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.utils.DataPrepareUtil
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule
import com.quamevex.yallowsdk.modules.MasterBrand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules the main screen and its screens rest on. */
@RunWith(RobolectricTestRunner::class)
class MainRulesTest {
    private val app get() = RuntimeEnvironment.getApplication() as DriverApplication

    @Test
    fun screens_backStepToTasksExceptDetails_titles_freshFragments() {
        // Every screen id steps back to TASKS except NOTIFICATIONS_DETAILS, which steps back to
        // NOTIFICATIONS. Both maps are built over all values, so a newly added id fails here until
        // its back step is listed.
        assertEquals(FragmentIdEnum.values().associateWith { if (it == NOTIFICATIONS_DETAILS) NOTIFICATIONS else TASKS },
            FragmentIdEnum.values().associateWith { it.backStep() })
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        val titles = mapOf(DASH_BORD to R.string.my_dashboard, NOTIFICATIONS to R.string.notifications, HISTORY to R.string.history,
            TASKS to R.string.home, SETTINGS to R.string.settings, RATING to R.string.rating, DELIVERY_BILLING to R.string.billing,
            NOTIFICATIONS_DETAILS to R.string.notifications, COD to R.string.cash_on_delivery, TASK_MANGER to R.string.tasks_with_brackets,
            BILLING to R.string.billing)
        assertEquals(titles.mapValues { main.getString(it.value) }, FragmentIdEnum.values().associateWith { it.getTitle(main) })
        // Two calls must return distinct instances, so each caller gets a fresh fragment.
        assertNotSame(TASKS.getFragment(), TASKS.getFragment())
    }

    @Test
    fun sideMenu_taskManagerOnlyWhenTheBrandEnablesSorting() {
        // Sets the brand on the shared profile, rebuilds the side menu and keeps each entry's
        // screen id, in menu order.
        fun menu(brand: MasterBrand) = app.profile.run { masterBrand = brand; DataPrepareUtil.loadSideMenuArrayList().map { it.fragmentIdEnum } }
        val all = listOf(TASKS, TASK_MANGER, BILLING, HISTORY, RATING)
        // The sorting flag counts as on both as the string "1" and as the double 1.0. A value of
        // 0.0, or a plain MasterBrand with no flag, drops only TASK_MANGER and keeps the other
        // four in order.
        assertEquals(all, menu(Brand().apply { enable_operators_sorting = "1" }))
        assertEquals(all, menu(Brand().apply { enable_operators_sorting = 1.0 }))
        assertEquals(all - TASK_MANGER, menu(Brand().apply { enable_operators_sorting = 0.0 }))
        assertEquals(all - TASK_MANGER, menu(MasterBrand()))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun billingAndCodRows_orderOrTransactionLayout_headerSizes() {
        // loadViewType sets viewTypes, which then indexes rowLayouts to give the layout the row
        // would inflate.
        fun MasterRecycleViewModule.layout() = run { loadViewType(); rowLayouts[viewTypes] }
        // A row with an order id uses the order layout. Without one it uses the transaction
        // layout, and an explicit null order id on Cod.History does the same.
        assertEquals(R.layout.row_billing, Billing().apply { order_id = 481 }.layout())
        assertEquals(R.layout.row_billing_transaction, Billing().layout())
        assertEquals(R.layout.row_cod, Cod.History().apply { order_id = 480 }.layout())
        assertEquals(R.layout.row_cod_transaction, Cod.History().apply { order_id = null }.layout())
        // At xhdpi the header text size is 32 for true and 28 for false.
        assertEquals(32f to 28f, BillingResponse().run { loadHeaderTextSize(true) to loadHeaderTextSize(false) })
    }

    @Test
    fun dateUtil_serverDatesToScreenAndBack() {
        // Server text in yyyy-MM-dd HH:mm:ss form becomes dd/MM/yyyy HH:mm. Text that does not
        // parse, like "soon", comes back unchanged.
        assertEquals("04/01/2025 09:05", DateUtil.getDateByLocale("2025-01-04 09:05:00"))
        assertEquals("soon", DateUtil.getDateByLocale("soon"))
        val row = Notifications().apply { created_at = "2025-01-04 09:05:00" }
        assertEquals(listOf("04/01/2025 09:05", "04/01/2025 09:05"), listOf(row.created_at, row.created_at))
        assertEquals("04/01/2025 09:05", DateUtil.longToDate(DateUtil.dateToLong("04/01/2025 09:05", "dd/MM/yyyy kk:mm")))
        // 3,723,000 ms is 1 h 2 min 3 s, giving 01:02:03. 90,000,000 ms is 25 h but shows
        // 01:00:00, so the hour wraps at 24.
        assertEquals(listOf("01:02:03", "01:00:00"), listOf(3_723_000L, 90_000_000L).map(DateUtil::convertMilliSecondToHours))
        // Input is minutes: 125 is 2 h 5 min, giving 02:05, and 1560 is 26 h, giving 26:00 with no
        // wrap.
        assertEquals(listOf("02:05", "26:00"), listOf(125, 1560).map(DateUtil::dutrationToTime))
    }
}
