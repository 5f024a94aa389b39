/*
 * Shows the driver dashboard. initializeRequest gives the inherited loader a Retrofit call for
 * Dashboard data. bindView then puts the loaded responseObject and the stored profile's user into
 * the data binding, draws the profile rating and wires the order-count row to open the task list.
 * That navigation casts the host to MainActivity, so the fragment must live there.
 */
package com.quamevex.driversdk.ui.fragments.dashboard

import android.os.Bundle
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.DashboardFragmentBinding
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.Dashboard
import com.quamevex.driversdk.modules.enums.FragmentIdEnum
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderFragment
import com.quamevex.yallowsdk.views.loadRating
import retrofit2.Call

class DashboardFragment : MasterLoaderFragment<Dashboard>(){

    private lateinit var viewModel: DashboardViewModel
    override var layout: Int = R.layout.dashboard_fragment
    override var fragmentName: String = "Dashboard Fragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, not to the host activity.
        viewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)

    }

    override fun initializeRequest(): Call<Dashboard> {
        return RetrofitMangerCaller().initializeDashBordRequest()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Bind the view with the data.
     */
    override fun bindView() {
        // rootView must already be inflated when bindView runs, or the !! throws. The this?.
        // checks below skip both assignments if no binding is returned.
        val binding = DataBindingUtil.bind<DashboardFragmentBinding>(rootView!!)
        binding.apply {
            this?.dashboard = responseObject
        }

        binding.apply {
            this?.user = DriverApplication.masterApplication.profile.userModule
        }

        rootView?.findViewById<LinearLayout>(R.id.dashboardFragmentRating)?.apply {
            loadRating(this, DriverApplication.masterApplication.profile.rating)
        }


        rootView?.findViewById<LinearLayout>(R.id.dashboardFragmentOrderCountsLayout)?.setOnClickListener {
            // Only open the task list when there are active orders
            if (responseObject?.active_orders?: 0 > 0) {
                // The cast throws ClassCastException if the host activity is not MainActivity.
                val activity = activity as MainActivity
                activity.mainPresenter.replaceView(activity, FragmentIdEnum.TASKS)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the progress indicator every time the fragment is paused.
        hideProgress()
    }

    companion object {
        fun newInstance() =
            DashboardFragment()
    }
}
