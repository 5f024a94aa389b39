package com.quamevex.yallowsdk.master.masterrecycleview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.yallowsdk.master.MasterActivity

/**
 * Each row inflates its module's rowLayouts[viewTypes] and is bound by the module itself.
 */
open class MasterRecycleViewAdapter<T : MasterRecycleViewModule>(var activity: MasterActivity?, var arrayList: ArrayList<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = arrayList.size

    override fun getItemViewType(position: Int) = arrayList[position].run {
        loadViewType()
        viewTypes
    }

    // All rows of one list share their module class, so any row's rowLayouts serves.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(arrayList[0].rowLayouts[viewType], parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        arrayList[position].also { it.position = position }.onBindViewHolder(activity!!, holder)
    }
}
