/*
 * Shows the task list in a RecyclerView whose rows can be dragged into a new order. The view model
 * is created and initialised in onActivityCreated and releases its observers in onDestroy. During
 * a drag, each onMove updates TaskMangerAdapter's list and animates the row. When the drag ends,
 * clearView passes the adapter's list to viewModel.sortTasks. showMessageDialog shows an info
 * dialog and resets the list from the Firebase active list. The collapse manager's drag is turned
 * off for the length of each row drag.
 */
package com.quamevex.driversdk.ui.fragments.taskManger

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.driversdk.R
import com.quamevex.driversdk.mangers.firebase.FireBaseManager
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment
import com.quamevex.yallowsdk.views.QuamevexLoaderRecycleView

class TaskMangerFragment : MasterFragment() {
    override var fragmentName = "Task Manger Fragment"
    override var layout = R.layout.task_manger_fragment

    companion object {
        fun newInstance() = TaskMangerFragment()
    }

    private lateinit var viewModel: TaskMangerViewModel
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment. viewModel must be set
        // here before onDestroy reads it, or lateinit throws.
        viewModel = ViewModelProvider(this).get(TaskMangerViewModel::class.java)
        viewModel.initMainView(this)
    }


    /**
     * The cast throws if the fragment is detached (activity is null) or if it is hosted by any
     * activity other than MainActivity.
     */
    fun loadActivity(): MainActivity {
        return activity as MainActivity
    }



    /**
     * The progress dialogs need the host activity to be a DriverMasterActivity, or the cast
     * throws.
     */
    fun showProgressDialog(){
        (activity as DriverMasterActivity).showProgressDialog()
    }
    fun hideProgressDialog(){
        (activity as DriverMasterActivity).hideProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroyObservers()
    }

    fun showMessageDialog() {
        // show() does not wait for the dialog to close, so the list is reset while the dialog is
        // still visible.
        DriverDialogUtil.setUpInfoDialog(loadActivity(),R.string.wrong_task_order
        ).show()
        // The adapter list is replaced with a copy of the current Firebase active list, which drops the
        // dragged order. activeList must hold a value, or the !! throws.
        val adapter = (rootView!!.findViewById(R.id.viewTaskMangerRecycleView) as QuamevexLoaderRecycleView).adapter as TaskMangerAdapter
        adapter.arrayList =  ArrayList(FireBaseManager.instance.activeList.value!!)
        (rootView!!.findViewById(R.id.viewTaskMangerRecycleView) as QuamevexLoaderRecycleView).recycleView.adapter?.notifyDataSetChanged()
    }
    /**
     * The callback and helper are built only once, on first access.
     */
    val itemTouchHelper: ItemTouchHelper by lazy {
        // All 4 directions are specified for dragging.
        val simpleItemTouchCallback =
            object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,0) {

                // Called once for every row the dragged item crosses. For that single step, the
                // data is moved and notifyItemMoved animates the row. Returning true reports the
                // move as done.
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder): Boolean {

                    val adapter = recyclerView.adapter as TaskMangerAdapter
                    val from = viewHolder.adapterPosition
                    val to = target.adapterPosition
                    adapter.moveItem(from,to)
                    adapter.notifyItemMoved(from, to)
                    return true
                }

                // The swipe flags passed above are 0, so no swipe ever reaches this.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }

                override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                    super.onSelectedChanged(viewHolder, actionState)
                    // At the end of a drag the state becomes idle and viewHolder is null. Only the
                    // start of a drag is handled here.
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        viewHolder?.itemView?.alpha = 0.5f
                        // This is paired with enableDrag in clearView. If collapseManger is null,
                        // both calls are skipped.
                        loadActivity().mainPresenter.collapseManger?.disableDrag()
                    }
                }

                // Runs once per finished interaction. It undoes the drag styling and then sends
                // the final row order to sortTasks.
                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    super.clearView(recyclerView, viewHolder)
                    loadActivity().mainPresenter.collapseManger?.enableDrag()
                    viewHolder.itemView.alpha = 1.0f

                    // rootView must still be non-null here, or the !! throws.
                    val adapter  = (rootView!!.findViewById(R.id.viewTaskMangerRecycleView) as QuamevexLoaderRecycleView).adapter as TaskMangerAdapter
                    viewModel.sortTasks(adapter.arrayList)
                }
            }
        ItemTouchHelper(simpleItemTouchCallback)
    }



}
