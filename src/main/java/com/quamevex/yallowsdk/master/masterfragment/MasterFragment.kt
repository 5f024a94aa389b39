/*
 * Base fragment that inflates the subclass's layout resource, keeps the inflated view in rootView
 * and reports fragmentName to Mixpanel each time the view is created.
 */
package com.quamevex.yallowsdk.master.masterfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.quamevex.yallowsdk.MasterApplication
import com.quamevex.yallowsdk.maneger.mixpanel.PushToMixpanel

abstract class MasterFragment : Fragment() {

    abstract var layout: Int

    /**
     * Tracked to Mixpanel when the view is created.
     */
    abstract var fragmentName: String

    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(layout, container, false)
        PushToMixpanel.newPushData(MasterApplication.masterApplication.mMixpanel).pushScreen(fragmentName)
        return rootView
    }

    fun showToast(msg: String) {
        // When the fragment is not attached, context is null and no toast is shown.
        Toast.makeText(context ?: return, msg, Toast.LENGTH_SHORT).show()
    }
}
