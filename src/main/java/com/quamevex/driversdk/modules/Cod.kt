/*
 * A cash-on-delivery summary holding an order count, a balance and a list read from the "history"
 * key, with each entry rendering itself in a RecyclerView. In loadViewType, each History entry
 * picks one of two row layouts: entries with an order_id use the order row, and the rest use the
 * transaction row. onBindViewHolder then fills the matching generated binding with the entry and
 * the current country's currency.
 */
package com.quamevex.driversdk.modules

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.annotations.SerializedName
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowCodBinding
import com.quamevex.driversdk.databinding.RowCodTransactionBinding
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewResponse
import com.quamevex.yallowsdk.modules.MasterModule

class Cod : MasterRecycleViewResponse<Cod.History>() {

    var orders = 0
    var balance: Double = 0.0

    @SerializedName("history")
    override var data: ArrayList<History> = ArrayList()

    class History : MasterRecycleViewModule() {

        var amount: Double = -1.0
        var order_id: Int? = -1
        // Each read passes the stored text through DateUtil.getDateByLocale and saves the result
        // back, so later reads start from the converted value.
        var date = ""
            get() {
                field = DateUtil.getDateByLocale(field)
                return field
            }
        var name: String? = ""

        override var rowLayouts: ArrayList<Int> = ArrayList()

        init {
            rowLayouts.add(R.layout.row_cod)
            rowLayouts.add(R.layout.row_cod_transaction)
        }

        override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
            // viewTypes indexes rowLayouts, where 0 is row_cod and 1 is row_cod_transaction; the
            // !! throws if the view carries no such binding.
            if (viewTypes == 0) {
                val binding = (DataBindingUtil.bind<RowCodBinding>(holder.itemView))!!
                binding.setCurrency(DriverApplication.masterApplication.profile.currentCountry.currency)
                binding.history = this
            } else {
                val binding = (DataBindingUtil.bind<RowCodTransactionBinding>(holder.itemView))!!
                binding.setCurrency(DriverApplication.masterApplication.profile.currentCountry.currency)
                binding.history = this
            }

        }

        override fun loadViewType() {
            viewTypes = if (order_id != null) 0 else 1
        }

    }

    class Client : MasterModule() {
        var id: Int = -1
        var name: String? = ""
        var history: ArrayList<History> = ArrayList()
    }


}
