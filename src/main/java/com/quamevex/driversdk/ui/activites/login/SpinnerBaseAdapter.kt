/*
 * Supplies country rows for a list or spinner on the login screen. The same row builder serves
 * both the closed view and the dropdown. Each row shows the country's flag and binds the Country
 * object into the row layout.
 */
package com.quamevex.driversdk.ui.activites.login

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RowCountryBinding
import com.quamevex.driversdk.modules.locations.Country
import com.quamevex.yallowsdk.views.QuamevexImageView
import java.util.ArrayList

class SpinnerBaseAdapter : BaseAdapter {

    private val countryList: ArrayList<Country>
    private val loginActivity: LoginActivity

     constructor(loginActivity: LoginActivity, countryList: ArrayList<Country>) {
        this.loginActivity = loginActivity
        this.countryList = countryList
    }


    /**
     * A new row is inflated on every call; convertView and parent are not used.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return drawView(position)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return drawView(position)
    }

    override fun getItem(position: Int): Any {
        return countryList.get(position)
    }

    /**
     * The row id is simply the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return countryList.size
    }


    /**
     * Starts from the default image, then loads the flag URL when it is non-empty. Otherwise it
     * uses the country's local image resource, so a blank flag string falls back to countryImage.
     */
    private fun drawView(postion:Int): View {
        var view = loginActivity.layoutInflater.inflate(R.layout.row_country,null,true)
        view.findViewById<QuamevexImageView>(R.id.countryImage).loadDefaultImage()
        if(countryList[postion].flag.length>0) {
            view.findViewById<QuamevexImageView>(R.id.countryImage).setImageUrl( countryList[postion].flag)
            view.findViewById<QuamevexImageView>(R.id.countryImage).loadImageFromUrl()
        } else
            view.findViewById<QuamevexImageView>(R.id.countryImage).setImageResource(countryList[postion].countryImage)
        // The cast relies on row_country being a data-binding layout that generates
        // RowCountryBinding.
        var binding = DataBindingUtil.bind<ViewDataBinding>(view)
        (binding!! as RowCountryBinding).country = countryList[postion]
        return view

    }


}
