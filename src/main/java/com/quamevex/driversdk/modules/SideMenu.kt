/*
 * Shows one drawer-menu entry as a recycler row and switches the main screen to that entry's
 * fragment once the drawer has closed. Binding fills the label and the icon: the label comes from
 * a string resource in title, or else from fragmentIdEnum, and a custom drawable wins over the
 * icon resource. A tap first starts closing the drawer and then registers this item as the drawer
 * listener. onDrawerClosed unregisters it and asks the main presenter for the new view, so the
 * switch waits for the close to finish.
 */
package com.quamevex.driversdk.modules

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.quamevex.driversdk.R
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.driversdk.utils.ColorUtil
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewModule
import com.quamevex.yallowsdk.views.QuamevexDrawerLayout
import com.quamevex.yallowsdk.views.QuamevexTextView

class SideMenu : MasterRecycleViewModule(), DrawerLayout.DrawerListener
{
    // Drawn only while drawable is null.
    var icon              = R.drawable.menu_dashboard_icon
    // When set, this replaces icon and gets a circular primary-coloured background.
    var drawable: Drawable?= null
    // The fragment opened after the drawer closes, and also the source of the label while title is
    // -1.
    var fragmentIdEnum    = FragmentIdEnum.DASH_BORD
    // -1 means there is no string resource, so onBindViewHolder falls back to
    // fragmentIdEnum.getTitle; any other value is passed to getString.
    var title             = -1

    // Every SideMenu entry uses this single row layout.
    override var rowLayouts: ArrayList<Int> = arrayListOf(R.layout.row_side_menu_item)

    override fun onBindViewHolder(masterActivity: MasterActivity, holder: RecyclerView.ViewHolder) {
        if (title == -1) {
            holder.itemView!!.findViewById<QuamevexTextView>(R.id.rowSideMenuText).text = fragmentIdEnum.getTitle(masterActivity)
        } else {
            holder.itemView!!.findViewById<QuamevexTextView>(R.id.rowSideMenuText).text = getString(title)
        }

        val imageView = holder.itemView!!.findViewById<ImageView>(R.id.rowSideMenuIcon)
        if (drawable != null) {
            imageView.setImageDrawable(drawable)
            imageView.background = ColorUtil.loadPrimeryCircle()
        } else {
            imageView.setImageResource(icon)
            // Clearing the background keeps a recycled row that once showed a drawable from
            // keeping its circle.
            imageView.background = null
        }


        DataBindingUtil.bind<ViewDataBinding>(holder.itemView!!)

        // Close the drawer first; the fragment is switched once it has closed
        holder.itemView!!.setOnClickListener {
            masterActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).closeDrawer(GravityCompat.START)
            // The listener is registered only after the close has started. onDrawerClosed removes
            // it again, so the switch runs for this click's close alone; removing it first keeps a
            // second tap from adding it twice.
            masterActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).removeDrawerListener(this)
            masterActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).addDrawerListener(this)
        }
    }

   // Empty because only the close event matters here; DrawerListener requires the rest.
   override fun onDrawerOpened(drawerView: View) {

    }
    override fun onDrawerStateChanged(newState: Int) {

    }
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }
    override fun onDrawerClosed(drawerView: View) {
        // Precondition: the drawer's context must be a MainActivity, as the cast requires.
        val mainActivity = drawerView.context as MainActivity
        // Unregistering before the switch keeps a later close, such as a swipe, from opening the
        // fragment again.
        mainActivity.findViewById<QuamevexDrawerLayout>(R.id.mainActivityDrawerLayout).removeDrawerListener(this)
        mainActivity.mainPresenter.replaceView(mainActivity, fragmentIdEnum)
    }

}
