/*
 * Shows billing as a two-page ViewPager, delivery billing on page 0 and COD on page 1, both hosted
 * as child fragments. Each child exposes a LiveData (billing, codeObject) that this fragment
 * observes, and whatever object arrives is pushed into the data binding for the header. Tab clicks
 * and page swipes both write isDeliverySelected, so the highlighted tab follows the visible page.
 * onActivityCreated must bind the view before observing, because onChanged writes through bind.
 */
package com.quamevex.driversdk.ui.fragments.billing

import android.os.Bundle
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.BillingFragmentBinding
import com.quamevex.driversdk.modules.Cod
import com.quamevex.driversdk.modules.billing.BillingResponse
import com.quamevex.driversdk.ui.fragments.billing.cod.CODFragment
import com.quamevex.driversdk.ui.fragments.billing.delivery.DeliveryBillingFragment
import com.quamevex.yallowsdk.master.masterfragment.MasterFragment

class BillingFragment : MasterFragment(), Observer<Any>, ViewPager.OnPageChangeListener {

    override var layout: Int = R.layout.billing_fragment
    override var fragmentName: String = "Billing Fragment"
    private lateinit var viewModel: BillingViewModel
    /**
     * Both children are created with this fragment, so their LiveData exists before
     * onActivityCreated subscribes to it.
     */
    var deliveryBillingFragment: DeliveryBillingFragment = DeliveryBillingFragment.newInstance()
    var codBillingFragment: CODFragment = CODFragment.newInstance()
    var bind: BillingFragmentBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // The !! throws if rootView is still null, so the root view must already be inflated at
        // this point.
        bind = DataBindingUtil.bind(rootView!!)
        // The view is the lifecycle owner, so these observers end with this fragment's view.
        codBillingFragment.codeObject.observe(viewLifecycleOwner, this)
        deliveryBillingFragment.billing.observe(viewLifecycleOwner, this)
        // The list order fixes the page indexes: 0 is delivery and 1 is COD. The click handlers
        // and onPageSelected depend on that order.
        val fragmentList = ArrayList<MasterFragment>()
        fragmentList.add(deliveryBillingFragment)
        fragmentList.add(codBillingFragment)

        (requireView().findViewById(R.id.billingFragmentPager) as ViewPager).adapter =
            BillingPagerAdapter(childFragmentManager, fragmentList)

        // The flag is set before scrolling. onPageSelected then sets the same value again once the
        // page changes.
        rootView?.findViewById<LinearLayout>(R.id.billingFragmentDelivery)?.setOnClickListener {
            bind?.isDeliverySelected = true
            (requireView().findViewById(R.id.billingFragmentPager) as ViewPager).setCurrentItem(0, true)
        }

        rootView?.findViewById<LinearLayout>(R.id.billingFragmentCOD)?.setOnClickListener {
            bind?.isDeliverySelected = false
            (requireView().findViewById(R.id.billingFragmentPager) as ViewPager).setCurrentItem(1, true)
        }

        // Matches the pager's starting page, index 0, before any click or swipe happens.
        bind?.isDeliverySelected = true
        (requireView().findViewById(R.id.billingFragmentPager) as ViewPager).addOnPageChangeListener(this)
        bind?.currency = DriverApplication.masterApplication.profile.currentCountry.currency
    }


    /**
     * One observer serves two LiveData of different types, so it dispatches on the runtime type.
     * Any other type is ignored.
     */
    override fun onChanged(t: Any) {
        if (t is BillingResponse)
            bind?.billing = t

        if (t is Cod)
            bind?.cod = t
    }

    companion object {
        fun newInstance() = BillingFragment()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Position 0 gives true and position 1 gives false, which keeps the header in step with
        // swipes as well as clicks.
        bind?.isDeliverySelected = position == 0
    }


}
