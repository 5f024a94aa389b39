/*
 * A page of orders, each of which shows itself as a row_history entry in a history list. Order
 * holds the server fields. Several amounts arrive as Any and are read through toString, so numeric
 * and string JSON values both parse, while a non-numeric value throws NumberFormatException. Its
 * load helpers format the fees, amount, distance and time that the row binding set in
 * onBindViewHolder displays.
 */
package com.quamevex.driversdk.modules

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowHistoryBinding
import com.quamevex.driversdk.modules.locations.Address
import com.quamevex.driversdk.modules.locations.Location
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewResponse

import java.text.ParseException
import java.util.Calendar

class OrderResponse : MasterRecycleViewResponse<OrderResponse.Order>() {

    override var data: ArrayList<Order> = ArrayList()

    class Order : MasterRecycleViewModule() {

        var id: Int = -1
        var expected_pickup: String = ""
        var expected_delivery: String = ""
        var status_id: Any = 0
        var type: String = ""
        var value: String = ""
        var fees: Any = 0.0
        var currency: String = ""
        var collection_amount: Any = 0.0
        var client_order_id: String? = null
        var accept_time: Int = 0
        var expire_time: String? = null
        var duration: Int = 0
        var distance: Any = 0.0
        var api_order: Int = 0
        var paid: Int = 0
        var payment_method: String = ""

        var location: Location = Location()
        var location_address: Address = Address()

        var customer: Location = Location()
        var customer_address: Address = Address()

        var paymentEnum: PaymentEnum = PaymentEnum.CASH

        // Each read rewrites the stored value through DateUtil.getDateByLocale; loadTime and
        // isMoreThanADay both read through this getter.
        var created_at: String = ""
            get() {
                field = DateUtil.getDateByLocale(field)
                return field
            }
        var updated_at: String = ""

        var comment: String? = ""

        var payment: Payment = Payment()

        override var rowLayouts: ArrayList<Int> = ArrayList()

        init {
            rowLayouts = ArrayList()
            rowLayouts.add(R.layout.row_history)
        }

        // Uses the profile's current country currency, whereas loadFeesOrCollectionAmount uses the
        // order's own currency field.
        fun loadFees(): String {
            return formatPrice(fees.toString().toFloat(), DriverApplication.masterApplication.profile.currentCountry.currency)
        }

        fun loadFeesOrCollectionAmount(): String {
            // When collection_amount parses to 0.0 the fee is shown instead, so an amount of "0"
            // with fees of 15 shows 15, while an amount of 40 shows 40.
            return if (collection_amount.toString().toDouble() == 0.0) {
                formatPrice(fees.toString().toFloat(), currency)
            } else {
                formatPrice(collection_amount.toString().toFloat(), currency)
            }
        }

        fun loadDistance(): CharSequence {
            return getArabicNumber(distance.toString().toDouble()) + " " + getString(R.string.KM)
        }

        fun loadTime(): String {
            return created_at
        }

        @Throws(ParseException::class)
        fun isMoreThanADay(): Boolean {
            // Parses created_at with the dd/MM/yyyy kk:mm pattern, moves it one day later and
            // checks whether now is past that; an order created 25 hours ago gives true and one
            // created 23 hours ago gives false.
            var orderDateTime = Calendar.getInstance()
            orderDateTime.timeInMillis = DateUtil.dateToLong(created_at, "dd/MM/yyyy kk:mm")
            val currentDateTime = Calendar.getInstance()
            orderDateTime.add(Calendar.DAY_OF_YEAR, 1)
            return currentDateTime.timeInMillis > orderDateTime.timeInMillis
        }

        override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
            (DataBindingUtil.bind<RowHistoryBinding>(holder.itemView))?.setOrder(this)
        }
    }
}
