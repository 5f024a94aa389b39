/*
 * Holds one notification as a list row: onBindViewHolder binds its fields into row_notification
 * through data binding, picks the icon colors from seen, shows or hides the image card by image,
 * and wires taps on the row and on the image to DriverDialogUtil dialogs built with the calling
 * activity.
 */
package com.quamevex.driversdk.modules.notification

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowNotificationBinding
import com.quamevex.driversdk.utils.ColorUtil
import com.quamevex.driversdk.utils.DateUtil
import com.quamevex.driversdk.utils.DriverDialogUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule
import com.quamevex.yallowsdk.views.QuamevexImageView

class Notifications : MasterRecycleViewModule() {
    override var rowLayouts: ArrayList<Int> = {
        var list = ArrayList<Int>()
        list.add(R.layout.row_notification)
        list
    }.invoke()
    var id: Int = -1
    var title = ""
    var description = ""
    var image: String? = null
    var seen = 0
    var created_at: String = ""
        get() {
            // Each read stores the converted text back into the field, so a second read passes
            // already converted text to DateUtil.getDateByLocale.
            field = DateUtil.getDateByLocale(field)
            return field
        }


    override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
        // bind may give null; then only the data binding is skipped, while the listeners and icon
        // setup below still run.
        val binding: RowNotificationBinding? = DataBindingUtil.bind(holder.itemView)
        binding?.notification = this

        holder.itemView.setOnClickListener(View.OnClickListener { DriverDialogUtil.setupNotificationDialog(masterActivity, this@Notifications).show() })
        // Unseen (0) gets the primary circle with a black icon; any other value gets the black
        // circle with the colorWight icon.
        if (seen == 0) {
            holder.itemView.findViewById<ImageView>(R.id.notification_icon).setBackground(ColorUtil.loadPrimeryCircle())
            holder.itemView.findViewById<ImageView>(R.id.notification_icon).setImageDrawable(ColorUtil.loadNotification(ColorUtil.colorBlcak))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.notification_icon).setBackground(ColorUtil.loadBlackCircle())
            holder.itemView.findViewById<ImageView>(R.id.notification_icon).setImageDrawable(ColorUtil.loadNotification(ColorUtil.colorWight))
        }

        if (image == null) {
            // INVISIBLE rather than GONE keeps the card's space, so rows line up with or without
            // an image.
            holder.itemView.findViewById<CardView>(R.id.imageCardView).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<CardView>(R.id.imageCardView).visibility = View.VISIBLE
        }


        holder.itemView.findViewById<QuamevexImageView>(R.id.rowNotificationImage).setOnClickListener {
            // The dialog may come back null, hence the safe call.
            val dialog = DriverDialogUtil.setUpImageDialog(masterActivity, image)
            dialog?.show()
        }

    }

    override fun toString(): String {
        return title
    }
}
