/*
 * Adapts a list of Cod.Client entries for an adapter view, drop-down included, showing each
 * client's name in a row_cod_filter row with black text.
 */
package com.quamevex.driversdk.ui.fragments.billing.cod

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.utils.ColorUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.views.QuamevexTextView

class CODFilterAdapter(
    private val activity: MasterActivity,
    private val clients: ArrayList<Cod.Client>,
    val fragemnt: CODFragment
) : BaseAdapter() {

    /**
     * The closed view and the drop-down rows come from the same builder, so they look the same.
     * convertView is not reused, so each call inflates a new row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getView(position)
    }

    override fun getCount(): Int {
        return clients.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getView(position)
    }

    override fun getItem(position: Int): Any {
        // Returns the position, not the Cod.Client. A caller that needs the client has to index
        // its own list.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private fun getView(position: Int): View {
        // With a null parent, the layout_ params on the row's root are not applied.
        val rowView = activity.layoutInflater.inflate(R.layout.row_cod_filter, null, false)
        rowView.findViewById<QuamevexTextView>(R.id.rowCodFilterText).text = clients[position].name
        rowView.findViewById<QuamevexTextView>(R.id.rowCodFilterText).setTextColor(Color.parseColor(ColorUtil.getColorBlcak()))

        return rowView


    }


}
