/*
 * Shows each Task in a row_task row through data binding and lets the list be reordered in place.
 * onCreateViewHolder only inflates a bare holder, and onBindViewHolder fills that holder's binding
 * from arrayList. moveItem changes arrayList but leaves any adapter notification to its caller.
 */
package com.quamevex.driversdk.ui.fragments.taskManger

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowTaskBinding
import com.quamevex.driversdk.modules.Task
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewAdapter
import java.util.ArrayList

class TaskMangerAdapter(activity: MasterActivity, arrayList: ArrayList<Task>) : MasterRecycleViewAdapter<Task>(activity, arrayList) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without attaching it to parent, because RecyclerView attaches it
        // itself.
        val view: View = activity!!.layoutInflater.inflate(R.layout.row_task, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // bind returns the row's existing binding or creates one, so a recycled row reuses its
        // binding.
        val binding: RowTaskBinding? = DataBindingUtil.bind(holder.itemView)
        binding!!.task = arrayList[position]
        binding.isMove = true
    }

    /**
     * Example: with [A,B,C,D] and from=1, to=3, removing B gives [A,C,D], and inserting B gives
     * [A,C,D,B]. Both indices must be valid list positions, or an IndexOutOfBoundsException is
     * thrown.
     */
    fun moveItem(from: Int, to: Int) {
        val movedTask = arrayList[from]
        arrayList.removeAt(from)
        // After removal, "to" is already the item's target index in either direction
        arrayList.add(to, movedTask)
    }


}
