package com.quamevex.yallowsdk.master.masterrecycleview

import androidx.recyclerview.widget.RecyclerView
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.modules.MasterModule

/**
 * A row of a MasterRecycleViewAdapter: rowLayouts[viewTypes] is the row's layout.
 */
abstract class MasterRecycleViewModule : MasterModule() {

    abstract var rowLayouts: ArrayList<Int>

    var viewTypes = 0

    /**
     * The row's adapter position, set before each bind.
     */
    var position = 0

    // Sets viewTypes; the first layout unless overridden.
    open fun loadViewType() {}

    abstract fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder)
}
