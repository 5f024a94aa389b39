/*
 * A single entry in the driver's action menu, bound to a row_action row that shows its drawable. A
 * tap first hides the current TaskFragment's action dialog. It then uses the item's position to
 * ask the host for a signature, a barcode scan or an image capture, or to show a toast at position
 * 3.
 */
package com.quamevex.driversdk.modules

import android.content.Intent
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowActionBinding
import com.quamevex.driversdk.master.DriverMasterActivity
import com.quamevex.driversdk.ui.activites.actions.BarcodeActivity
import com.quamevex.driversdk.ui.activites.actions.SignatureActivity
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.ui.fragments.tasks.TaskFragment
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule

class Action : MasterRecycleViewModule() {

    var name = -1
    var drawable = -1
    override var rowLayouts: ArrayList<Int> = ArrayList()

    init {
        rowLayouts = ArrayList()
        rowLayouts.add(R.layout.row_action)
    }

    /**
     * The host must be a MainActivity whose current fragment is a TaskFragment, and it must also
     * be a DriverMasterActivity; otherwise the casts in the click listener throw
     * ClassCastException.
     */
    override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
        val binding = (DataBindingUtil.bind<RowActionBinding>(holder.itemView))
        binding?.setAction(this)
        holder.itemView.findViewById<ImageView>(R.id.actionImage).setImageResource(drawable)

        holder.itemView.setOnClickListener({
            (((masterActivity as MainActivity).mainPresenter.currentFragment as TaskFragment)).hideActionDialog()
            // position is inherited from the base module, so list order decides the action taken;
            // any position above 3 only closes the dialog.
            when (position) {
                0 -> {
                    // signature
                    (masterActivity as DriverMasterActivity).requestSignature()
                }

                1 -> {
                    // bar code
                    (masterActivity as DriverMasterActivity).requestBarCode()
                }

                2 -> {
                    // capture image
                    (masterActivity as DriverMasterActivity).captureImage()
                }

                3 -> {
                    masterActivity.showToast(R.string.action_not_avaiabl)
                }

            }
        })
    }

}
