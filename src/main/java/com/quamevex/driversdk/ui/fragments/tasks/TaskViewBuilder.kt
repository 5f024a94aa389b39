/*
 * Fills the task fragment's recycler list from one of FireBaseManager's task lists, or hides the
 * list and shows an empty message. Each public load method picks a source list and hands it to
 * loadFilter, which binds the fragment's root view and then either attaches a new
 * MasterRecycleViewAdapter or hides the recycler and sets the binding's emptyMessage. Instances
 * come only from newInstance, because the constructor is private. The fragment's rootView must be
 * set before any load call, since loadFilter asserts it is non-null.
 */
package com.quamevex.driversdk.ui.fragments.tasks

import android.view.View
import androidx.databinding.DataBindingUtil
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.TaskFragmentBinding
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewAdapter
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView

class TaskViewBuilder private constructor() {


    companion object {
        fun newInstance() = TaskViewBuilder()
    }

    private fun resetFilter(taskFragment: TaskFragment) {
        val collapseMangers = taskFragment.loadActivity().mainPresenter.collapseManger
        collapseMangers?.expand()

        val task: Task? = FireBaseManager.instance.getCurrentTask()
        if (task == null) {
            return
        } else if (task.isPending()) {
            loadPendingView(taskFragment)
        } else if (task.isFailed()) {
            loadFailedView(taskFragment)
        } else {
            loadActiveView(taskFragment)
        }
    }

    fun loadActiveView(taskFragment: TaskFragment) {
        // The active view shows the whole list from loadAllList with no empty message, so an empty
        // result leaves the message blank.
        val arrayList = FireBaseManager.instance.loadAllList()
        loadFilter(taskFragment, arrayList)
    }

    fun loadPendingView(taskFragment: TaskFragment) {
        val arrayList = FireBaseManager.instance.pendingList.value!!
        // Pending passes active = false, then expands the main presenter's collapse manager; the
        // cast needs the fragment to be hosted by MainActivity.
        loadFilter(taskFragment, arrayList, active = false)
        (taskFragment.activity as MainActivity).mainPresenter.collapseManger?.expand()
    }

    fun loadEmptyView(taskFragment: TaskFragment) {
        val arrayList = ArrayList<Task>()
        // This is the only caller that supplies an empty message, so only this path shows the
        // no-active-orders text.
        loadFilter(taskFragment, arrayList, taskFragment.getString(R.string.you_dont_have_active_orders))
    }

    fun loadFailedView(taskFragment: TaskFragment) {
        val arrayList = FireBaseManager.instance.loadFailedTasks()
        loadFilter(taskFragment, arrayList)
    }

    //  loadFilter to view task if not empty
    private fun loadFilter(
        taskFragment: TaskFragment,
        arrayList: ArrayList<Task>,
        emptyMessage: String = "",
        active: Boolean = true
    ) {
        //filter and update view

        val bind: TaskFragmentBinding? = DataBindingUtil.bind<TaskFragmentBinding>(taskFragment.rootView!!)
        loadFilterHeaderCounts(taskFragment, bind, active)
        // Each non-empty load builds a fresh adapter instead of updating the old one, and it
        // clears emptyMessage so text from an earlier empty load does not linger.
        if (arrayList.size > 0) {
            taskFragment.rootView?.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskRecycleView)
                ?.adapter = MasterRecycleViewAdapter(
                taskFragment.loadActivity(), arrayList
            )
            taskFragment.rootView?.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskRecycleView)?.visibility =
                View.VISIBLE
            bind?.emptyMessage = ""
        } else {
            // With an empty list, the recycler is hidden and emptyMessage is shown; that message
            // is blank unless the caller passed one.
            taskFragment.rootView?.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskRecycleView)?.visibility =
                View.GONE
            //change text
            bind?.emptyMessage = emptyMessage
        }
    }

    private fun loadFilterHeaderCounts(
        taskFragment: TaskFragment,
        bind: TaskFragmentBinding?,
        active: Boolean
    ) {

    }

}
