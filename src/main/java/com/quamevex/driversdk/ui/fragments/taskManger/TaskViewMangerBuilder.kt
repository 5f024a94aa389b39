/*
 * Fills a task-manager fragment's screen with a task list and three filter headers, using the
 * lists and counts held by FireBaseManager.instance. The four public load methods all go through
 * loadFilter, which binds the fragment's root view, refreshes the headers through
 * loadFilterHeaderCounts, shows either the list or an empty message, and then attaches or detaches
 * the fragment's item touch helper. Each header's click handler shows the reset row, expands the
 * presenter's collapse manager and calls loadFilter again with a narrower list. The reset row's
 * visibility is the shared state: every handler sets it before calling loadFilter, because
 * loadFilter reads it at the end. All paths need rootView and the LiveData values to be non-null,
 * since `!!` throws otherwise.
 */
package com.quamevex.driversdk.ui.fragments.taskManger

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.TaskMangerFragmentBinding
import com.quamevex.driversdk.modules.FilterModule
import com.quamevex.driversdk.modules.Task
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView

/**
 * The private constructor means instances come only from newInstance. The builder has no fields,
 * so each result depends only on the fragment passed in and on FireBaseManager's current data.
 */
class TaskViewMangerBuilder private constructor() {

    companion object {
        fun newInstance(): TaskViewMangerBuilder {
            return TaskViewMangerBuilder()
        }
    }

    /**
     * Hides the reset row before reloading, so the reload reattaches the touch helper. If
     * getCurrentTask returns null, nothing is reloaded and the filtered list stays on screen.
     */
    private fun resetFilter(taskMangerFragment: TaskMangerFragment) {
        taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.taskFragmentResetFilter)?.visibility = View.GONE
        taskMangerFragment.loadActivity().mainPresenter.collapseManger?.expand()

        val task = FireBaseManager.instance.getCurrentTask()

        if (task != null) {
            // The order decides the view: a pending task picks the pending headers, a failed task
            // picks the failed list, and anything else shows the full active list.
            when {
                task.isPending() -> loadPendingView(taskMangerFragment)
                task.isFailed() -> loadFailedView(taskMangerFragment)
                else -> loadActiveView(taskMangerFragment)
            }
        }
    }

    fun loadActiveView(taskMangerFragment: TaskMangerFragment) {
        // The active tasks are copied into a new list before they reach the adapter. The pending
        // and failed views pass the LiveData's own list instead.
        val array = ArrayList<Task>()
        array.addAll(FireBaseManager.instance.activeList.value!!)
        loadFilter(taskMangerFragment, array)
    }

    fun loadPendingView(taskMangerFragment: TaskMangerFragment) {
        // isActive = false selects the pending header set. The empty message keeps its default "",
        // so an empty pending list shows no text.
        loadFilter(taskMangerFragment, FireBaseManager.instance.pendingList.value!!, isActive = false)
    }

    fun loadEmptyView(taskMangerFragment: TaskMangerFragment) {
        // An empty list always takes loadFilter's else branch, which hides the recycler and the
        // count card and shows this message.
        loadFilter(taskMangerFragment, ArrayList(), taskMangerFragment.getString(R.string.you_dont_have_active_orders))
    }

    fun loadFailedView(taskMangerFragment: TaskMangerFragment) {
        loadFilter(taskMangerFragment, FireBaseManager.instance.failedTasks.value!!)
    }

    /**
     * emptyMessage is shown only when arrayList is empty. isActive chooses which header set
     * loadFilterHeaderCounts builds and passes on to the header click handlers.
     */
    private fun loadFilter(taskMangerFragment: TaskMangerFragment, arrayList: ArrayList<Task>, emptyMessage: String = "", isActive: Boolean = true) {
        // The listener is set again on every call, replacing the previous one with one bound to
        // this same fragment.
        taskMangerFragment.rootView!!.findViewById<LinearLayout>(R.id.taskFragmentResetFilter).setOnClickListener { resetFilter(taskMangerFragment) }
        // The binding can be null. In that case the header data and the empty message are skipped,
        // but the views are still changed through findViewById.
        val binding = DataBindingUtil.bind<TaskMangerFragmentBinding>(taskMangerFragment.rootView!!)
        // The headers are rebuilt on every call, so their counts always show the full data set,
        // even while the list below them is filtered.
        loadFilterHeaderCounts(taskMangerFragment, binding, isActive)

        if (arrayList.size > 0) {
            taskMangerFragment.rootView!!.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskMangerRecycleView)?.setAdapter(TaskMangerAdapter(taskMangerFragment.loadActivity(), arrayList))
            taskMangerFragment.rootView!!.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskMangerRecycleView).visibility = View.VISIBLE
            taskMangerFragment.rootView!!.findViewById<CardView>(R.id.taskCountHeader).visibility = View.VISIBLE
            // The message is cleared so that text left from an earlier empty result does not show
            // above a non-empty list.
            binding?.emptyMessage = ""
        } else {
            taskMangerFragment.rootView!!.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskMangerRecycleView)?.visibility = View.GONE
            taskMangerFragment.rootView!!.findViewById<CardView>(R.id.taskCountHeader)?.visibility = View.GONE
            binding?.emptyMessage = emptyMessage
        }

        // Runs after the list and header visibility have changed, so the collapse view is laid out
        // against the current state.
        taskMangerFragment.loadActivity().mainPresenter.loadCollapseView(taskMangerFragment.loadActivity(), taskMangerFragment.rootView)

        // The reset row works as a filter flag. Unfiltered loads (reset row GONE) attach the touch
        // helper to the inner RecyclerView. A header tap sets the row VISIBLE first, so the
        // filtered list gets no swipe handling.
        if (taskMangerFragment.rootView!!.findViewById<LinearLayout>(R.id.taskFragmentResetFilter).visibility == View.GONE) {
            taskMangerFragment.itemTouchHelper.attachToRecyclerView(taskMangerFragment.rootView?.findViewById<QuamevexLoaderRecycleView>(R.id.viewTaskMangerRecycleView)?.getRecycleView())
        } else {
            taskMangerFragment.itemTouchHelper.attachToRecyclerView(null)
        }
    }

    /**
     * Fills the three header slots (firstFilter, secondFiltter, thairdfilter) and wires their
     * click handlers. With isActive the slots are failed, pickup and drop-off; otherwise they are
     * new, pickup and drop-off.
     */
    private fun loadFilterHeaderCounts(taskMangerFragment: TaskMangerFragment, bind: TaskMangerFragmentBinding?, isActive: Boolean) {
        if (isActive) {
            // FailedView
            if (bind != null) {
                val failedData = FilterModule()
                failedData.text = taskMangerFragment.getString(R.string.failed)
                failedData.setShowS(false)
                // The failed header is the only one built with setRed(true).
                failedData.setRed(true)
                // The size is shown as text: for example, 3 failed tasks sets the count to "3".
                failedData.count = FireBaseManager.instance.failedTasks.value!!.size.toString()
                bind.firstFilter = failedData

            }

            taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.firstFilterView)?.setOnClickListener {
                taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.taskFragmentResetFilter)?.visibility = View.VISIBLE
                taskMangerFragment.loadActivity().mainPresenter.collapseManger?.expand()
                // Omits isActive, so it defaults to true and the failed list is shown under the
                // active header set, with no_task as its empty message.
                loadFilter(taskMangerFragment, FireBaseManager.instance.failedTasks.value!!, taskMangerFragment.getString(R.string.no_task))
            }


            // Pickup Tasks
            if (bind != null) {
                val pickupData = FilterModule()
                pickupData.text = taskMangerFragment.getString(R.string.pickup)
                pickupData.setShowS(true)
                // The count and the list in the click handler come from two separate
                // FireBaseManager calls, both read at the moment they run.
                pickupData.count = FireBaseManager.instance.loadActivePickupTaskCount().toString()
                bind.secondFiltter = pickupData
            }

            taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.secondFilterView)?.setOnClickListener {
                taskMangerFragment.loadActivity().mainPresenter.collapseManger?.expand()
                taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.taskFragmentResetFilter)?.visibility = View.VISIBLE

                loadFilter(taskMangerFragment, FireBaseManager.instance.loadActivePickupTask(), taskMangerFragment.getString(R.string.no_task))
            }

            if (bind != null) {
                val dropOff = FilterModule()
                dropOff.text = taskMangerFragment.getString(R.string.drop_off)
                dropOff.setShowS(true)
                dropOff.count = FireBaseManager.instance.loadActiveDropOffTaskCount().toString()
                bind.thairdfilter = dropOff
            }

            taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.thirdFilterView)?.setOnClickListener {
                taskMangerFragment.loadActivity().mainPresenter.collapseManger?.expand()
                taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.taskFragmentResetFilter)?.visibility = View.VISIBLE

                loadFilter(taskMangerFragment, FireBaseManager.instance.loadActiveDropOffTask(), taskMangerFragment.getString(R.string.no_task))
            }

        } else {

            // Pending Tasks Filter
            if (bind != null) {
                // Pending branch: every handler below passes false, so tapping a header keeps the
                // pending header set in place.
                val pendingData = FilterModule()
                pendingData.text = taskMangerFragment.getString(R.string.new_task)
                pendingData.setShowS(false)
                pendingData.count = FireBaseManager.instance.pendingList.value!!.size.toString()
                bind.firstFilter = pendingData
            }


            taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.firstFilterView)?.setOnClickListener {
                taskMangerFragment.loadActivity().mainPresenter.collapseManger?.expand()
                taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.taskFragmentResetFilter)?.visibility = View.VISIBLE

                // Reads pendingList again when tapped, not when the listener was set, so the list
                // shown reflects the data at click time.
                loadFilter(taskMangerFragment, FireBaseManager.instance.pendingList.value!!, taskMangerFragment.getString(R.string.no_task), false)
            }


            if (bind != null) {
                val pickupData = FilterModule()
                pickupData.text = taskMangerFragment.getString(R.string.pickup)
                pickupData.setShowS(true)
                pickupData.count = FireBaseManager.instance.loadPendingPickupTaskCount().toString()
                bind.secondFiltter = pickupData
            }
            taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.secondFilterView)?.setOnClickListener {
                taskMangerFragment.loadActivity().mainPresenter.collapseManger?.expand()
                taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.taskFragmentResetFilter)?.visibility = View.VISIBLE

                loadFilter(taskMangerFragment, FireBaseManager.instance.loadPendingPickupTask(), taskMangerFragment.getString(R.string.no_task), false)
            }

            if (bind != null) {
                val dropOff = FilterModule()
                dropOff.text = taskMangerFragment.getString(R.string.drop_off)
                dropOff.setShowS(true)
                dropOff.count = FireBaseManager.instance.loadPendingDropOffTaskCount().toString()
                bind.thairdfilter = dropOff
            }

            taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.thirdFilterView)?.setOnClickListener {
                taskMangerFragment.loadActivity().mainPresenter.collapseManger?.expand()
                taskMangerFragment.rootView?.findViewById<LinearLayout>(R.id.taskFragmentResetFilter)?.visibility = View.VISIBLE

                // As with the other headers, tapping here calls loadFilter, which rebuilds these
                // listeners. Repeated taps replace the handlers rather than stacking them.
                loadFilter(taskMangerFragment, FireBaseManager.instance.loadPendingDropOffTask(), taskMangerFragment.getString(R.string.no_task), false)
            }
        }
    }
}
