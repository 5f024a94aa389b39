/*
 * Builds the fixed lists the driver app shows: side-menu entries, a short country list with
 * dialling codes and flags, and the action choices. Each call creates and fills a new ArrayList,
 * so callers can change the result without affecting later calls. Only the side menu depends on
 * runtime state, which is the brand held in the application profile. The other two lists are the
 * same on every call.
 */
package com.quamevex.driversdk.utils

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.Action
import com.quamevex.driversdk.modules.Brand
import com.quamevex.driversdk.modules.SideMenu
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.modules.locations.Country

object DataPrepareUtil {
    /**
     * Entries are added in a fixed order: tasks, the optional task manager, billing, history and
     * rating, so the list holds four or five items.
     */
    fun loadSideMenuArrayList(): ArrayList<SideMenu> {
        val sideItems: ArrayList<SideMenu> = ArrayList()

        sideItems.add(
            SideMenu().apply {
                icon = R.drawable.menu_tasks_icon
                drawable = ColorUtil.getTaskIcon()
                fragmentIdEnum = FragmentIdEnum.TASKS
            }
        )

        // The task manager entry is only shown when the brand enables operator sorting
        if (DriverApplication.masterApplication.profile.masterBrand is Brand &&
            (DriverApplication.masterApplication.profile.masterBrand as Brand).enable_operators_sorting.toString()
                .toDouble() == 1.0
        )
            sideItems.add(
                SideMenu().apply {
                    drawable = ColorUtil.getTaskIcon()
                    icon = R.drawable.menu_tasks_icon
                    // This entry shares the tasks icon and drawable, so only the fragment id tells
                    // it apart from the first entry.
                    fragmentIdEnum = FragmentIdEnum.TASK_MANGER
                }
            )

        sideItems.add(
            SideMenu().apply {
                drawable = ColorUtil.loadBillingIcon()
                icon = R.drawable.total_orders
                fragmentIdEnum = FragmentIdEnum.BILLING
            }
        )
        sideItems.add(
            SideMenu().apply {
                drawable = ColorUtil.getHistoryIcon()
                icon = R.drawable.menu_history_icon
                fragmentIdEnum = FragmentIdEnum.HISTORY
            }
        )
        sideItems.add(
            SideMenu().apply {
                drawable = ColorUtil.getRatingIcon()
                icon = R.drawable.menu_rating_icon
                fragmentIdEnum = FragmentIdEnum.RATING
            }
        )

        return sideItems
    }

    /**
     * Returns three countries, each with only its dialling code, flag resource and English name
     * set; the other Country fields keep their defaults.
     */
    fun loadCountriesLocally(): ArrayList<Country> {
        var countries: ArrayList<Country> = ArrayList()

        countries.add(
            Country().apply {
                isd = "+962"
                countryImage = R.drawable.flag_jordan
                country_name_en = "Jordan"
            }
        )

        countries.add(
            Country().apply {
                isd = "+974"
                countryImage = R.drawable.flag_qater
                country_name_en = "qatar"
            }
        )



        countries.add(
            Country().apply {
                isd = "+966"
                countryImage = R.drawable.flag_suadi_arabia
                country_name_en = "saudi arabia"
            }
        )

        return countries
    }

    /**
     * Returns four actions in order: sign, scan, capture image and worldwide payment. Each pairs a
     * string resource id in name with an icon resource id in drawable.
     */
    fun loadActionList(): ArrayList<Action> {

        var actions: ArrayList<Action> = arrayListOf()
        actions.add(Action().apply {
            name = R.string.sign
            drawable = R.drawable.ic_signature
        })
        actions.add(Action().apply {
            name = R.string.scan
            drawable = R.drawable.ic_scan
        })
        actions.add(Action().apply {
            name = R.string.capture_image
            drawable = R.drawable.ic_camera
        })

        actions.add(Action().apply {
            name = R.string.worldWide_payment
            drawable = R.drawable.ic_worldwide_copy
        })
        return actions
    }
}
