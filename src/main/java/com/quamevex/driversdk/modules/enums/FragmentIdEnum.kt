/*
 * Maps each screen constant to three things: a new fragment, the screen to go back to, and a
 * localized toolbar title. Callers pick a constant. They call getFragment for a fresh
 * MasterFragment, getTitle with the hosting MasterActivity for the title text, and backStep to
 * choose the constant to return to. The when blocks in getFragment and getTitle cover every
 * constant with no else branch, so a new constant needs a branch in both before the code compiles.
 * backStep handles new constants through its else branch.
 */
package com.quamevex.driversdk.modules.enums

import com.quamevex.driversdk.R
import com.quamevex.driversdk.ui.fragments.billing.BillingFragment
import com.quamevex.driversdk.ui.fragments.billing.cod.CODFragment
import com.quamevex.driversdk.ui.fragments.billing.delivery.DeliveryBillingFragment
import com.quamevex.driversdk.ui.fragments.dashboard.DashboardFragment
import com.quamevex.driversdk.ui.fragments.history.HistoryFragment
import com.quamevex.driversdk.ui.fragments.notifications.NotificationListFragment
import com.quamevex.driversdk.ui.fragments.notifications.notficationditales.NotificationDetailsFragment
import com.quamevex.driversdk.ui.fragments.rating.RatingFragment
import com.quamevex.driversdk.ui.fragments.settings.SettingsFragment
import com.quamevex.driversdk.ui.fragments.taskManger.TaskMangerFragment
import com.quamevex.driversdk.ui.fragments.tasks.TaskFragment
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment

enum class FragmentIdEnum {
    DASH_BORD, NOTIFICATIONS, HISTORY, TASKS, SETTINGS, RATING, DELIVERY_BILLING,NOTIFICATIONS_DETAILS,COD,TASK_MANGER,BILLING;

    /**
     * Builds a new fragment on every call.
     */
    fun getFragment(): MasterFragment {
        return when(this){
            DASH_BORD -> DashboardFragment.newInstance()
            NOTIFICATIONS ->  NotificationListFragment.newInstance()
            HISTORY ->  HistoryFragment.newInstance()
            SETTINGS ->  SettingsFragment.newInstance()
            RATING -> RatingFragment.newInstance()
            TASKS ->  TaskFragment.newInstance()
            DELIVERY_BILLING ->  DeliveryBillingFragment.newInstance()
            NOTIFICATIONS_DETAILS ->  NotificationDetailsFragment.newInstance()
            COD -> CODFragment.newInstance()
            TASK_MANGER -> TaskMangerFragment.newInstance()
            BILLING -> BillingFragment.newInstance()
        }
    }

    /**
     * Only NOTIFICATIONS_DETAILS goes back to NOTIFICATIONS. Every other constant goes back to
     * TASKS, including TASKS itself, so TASKS.backStep() returns TASKS.
     */
    fun backStep(): FragmentIdEnum {
        return when (this) {
            NOTIFICATIONS_DETAILS -> NOTIFICATIONS
            else -> TASKS
        }
    }

    /**
     * Strings are read through the given activity, so they follow its current resources.
     * DELIVERY_BILLING and BILLING share the billing title, NOTIFICATIONS_DETAILS reuses the
     * notifications title, and TASKS is titled home.
     */
    fun  getTitle(activity :MasterActivity): String{
        return when(this){
            DASH_BORD -> activity.getString(R.string.my_dashboard)
            NOTIFICATIONS ->  activity.getString(R.string.notifications)
            HISTORY ->  activity.getString(R.string.history)
            SETTINGS ->  activity.getString(R.string.settings)
            RATING ->  activity.getString(R.string.rating)
            TASKS ->  activity.getString(R.string.home)
            DELIVERY_BILLING ->  activity.getString(R.string.billing)
            NOTIFICATIONS_DETAILS -> activity.getString(R.string.notifications)
            COD -> activity.getString(R.string.cash_on_delivery)
            TASK_MANGER -> activity.getString(R.string.tasks_with_brackets)
            BILLING -> activity.getString(R.string.billing)
        }
    }
}
