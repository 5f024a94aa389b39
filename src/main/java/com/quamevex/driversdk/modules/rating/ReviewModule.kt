/*
 * Holds one review as a list row: onBindViewHolder hands this object to the row_rating binding as
 * its review, then has loadRating draw rate inside rowRatingLayout.
 */
package com.quamevex.driversdk.modules.rating

import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowRatingBinding
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule
import com.quamevex.yallowsdk.views.loadRating

class ReviewModule : MasterRecycleViewModule() {
    /**
     * The row uses a single layout, built by an immediately invoked lambda.
     */
    override var rowLayouts: ArrayList<Int> = {
        var list = ArrayList<Int>()
        list.add(R.layout.row_rating)
        list
    }.invoke()
    var rate = 0.0
    var name: String? = null
    var comment: String? = null
    /**
     * Each read converts the stored server text with DateUtil.getDateByLocale.
     */
    var created_at: String = ""
        get() {
            return DateUtil.getDateByLocale(field)
        }

    override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
        // The !! throws a NullPointerException if bind gives null for this row view.
        var binding: RowRatingBinding = DataBindingUtil.bind(holder.itemView)!!
        binding.review = this
        val layout = holder.itemView.findViewById<LinearLayout>(R.id.rowRatingLayout)
        // The rating display is redrawn from rate on every bind, so a reused row shows this
        // review's value.
        layout.loadRating(rate)
    }
}
