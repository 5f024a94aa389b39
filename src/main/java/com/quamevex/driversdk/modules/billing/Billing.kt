package com.quamevex.driversdk.modules.billing

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowBillingBinding
import com.quamevex.driversdk.databinding.RowBillingTransactionBinding
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule

/**
 * Models one billing list row, which is either an order or a transaction. loadViewType sets
 * viewTypes from order_id, and that value picks the layout in rowLayouts. onBindViewHolder binds
 * the matching generated binding with this item and the currency of the profile's current country.
 */
class Billing : MasterRecycleViewModule()
{

    var id                   = 0
    //order section
    var order_id             = 0
    var delivery_fees        = 0.0
    var driver_fees          = 0.0
    var balance_after_tax    = 0.0
    var paid                 = 0
    /**
     * Each read passes the stored text through DateUtil.getDateByLocale and writes the result back
     * into the field.
     */
    var date                 = ""
        get() {
            field = DateUtil.getDateByLocale(field)
            return field
        }
    //transcation section
    var type                = ""


    /**
     * The order matters: index 0, the order row, and index 1, the transaction row, must match the
     * viewTypes values set in loadViewType.
     */
    override var rowLayouts: java.util.ArrayList<Int> = arrayListOf(R.layout.row_billing, R.layout.row_billing_transaction)

    override fun loadViewType() {
        // An order_id of 0 means no order. For example, order_id 57 gives type 0 and row_billing,
        // while 0 gives type 1 and row_billing_transaction.
        if (order_id != 0) {
            viewTypes = 0
        } else {
            viewTypes = 1
        }

    }

    override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
        // The binding class must fit the inflated layout, so viewTypes here has to be the value
        // loadViewType set.
        if (viewTypes == 0) {
            val rowBillingBinding: RowBillingBinding = DataBindingUtil.bind<RowBillingBinding>(holder.itemView!!)!!
            rowBillingBinding.billing  = this
            // The currency is read at bind time, so each row shows the current country's currency
            // as it is when that row is bound.
            rowBillingBinding.currency = DriverApplication.masterApplication.profile.currentCountry.currency

        } else {
            val rowBillingTransactionBinding: RowBillingTransactionBinding = DataBindingUtil.bind<RowBillingTransactionBinding>(holder.itemView!!)!!
            rowBillingTransactionBinding.billing  = this
            rowBillingTransactionBinding.currency = DriverApplication.masterApplication.profile.currentCountry.currency
        }

    }

}
