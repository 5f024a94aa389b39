/*
 * Hands a fixed, pre-built fragment list to a ViewPager, where page i is fragmentList[i]. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package com.quamevex.driversdk.ui.fragments.billing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment

class BillingPagerAdapter(
    fm: FragmentManager,
    var fragmentList: ArrayList<MasterFragment>
) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
