/*
 * Loads the driver's rating summary from the rating endpoint and shows it: the overall score
 * through loadRating, the reviews that carry a comment in a vertical list, and an empty message
 * when no such review remains. initializeRequest supplies the call, and bindView reads the
 * resulting responseObject, so bindView must only run after that object is set. bindView also
 * writes the overall score into the shared application profile, so anything reading profile.rating
 * later sees this value.
 */
package com.quamevex.driversdk.ui.fragments.rating

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quamevex.driversdk.DriverApplication
import com.quamevex.driversdk.R
import com.quamevex.driversdk.databinding.RatingFragmentBinding
import com.quamevex.driversdk.mangers.retrofit.RetrofitMangerCaller
import com.quamevex.driversdk.modules.rating.RatingModule
import com.quamevex.driversdk.modules.rating.ReviewModule
import com.quamevex.driversdk.ui.activites.main.MainActivity
import com.quamevex.yallowsdk.master.MasterActivity
import com.quamevex.yallowsdk.master.masterfragment.masterloaderfragment.MasterLoaderFragment
import com.quamevex.yallowsdk.master.masterrecycleview.MasterRecycleViewAdapter
import com.quamevex.yallowsdk.views.QuamevexTextView
import com.quamevex.yallowsdk.views.loadRating
import retrofit2.Call

class RatingFragment : MasterLoaderFragment<RatingModule>() {

    companion object {
        fun newInstance() = RatingFragment()
    }

    private lateinit var viewModel: RatingViewModel

    override var layout: Int = R.layout.rating_fragment

    override var fragmentName: String = "Rating Fragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RatingViewModel::class.java)
    }

    /**
     * Builds a new call each time it is asked, typed to RatingModule to match the loader's generic
     * parameter.
     */
    override fun initializeRequest(): Call<RatingModule> = RetrofitMangerCaller().initializeRating()

    override fun bindView() {
        // Only reviews that carry a comment are listed
        val reviews = ArrayList<ReviewModule>()
        // For reviews with the comments "Good", "" and null, only "Good" is kept, because
        // isNullOrEmpty skips both the empty and the null comment.
        for (review in responseObject!!.reviews) {
            if (review.comment.isNullOrEmpty()) {
                continue
            }
            reviews.add(review)
        }
        // Updates the shared profile before binding, so the bound user module and any later reader
        // share the fresh overall score.
        DriverApplication.masterApplication.profile.rating = responseObject!!.overall
        val binding = DataBindingUtil.bind<RatingFragmentBinding>(rootView!!)!!
        binding.user = DriverApplication.masterApplication.profile.userModule
        binding.rating = responseObject!!

        // The layout manager is set before the adapter, and requestLayout then asks for a new
        // layout pass with the filtered list.
        rootView!!.findViewById<RecyclerView>(R.id.reviewRecycleView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rootView!!.findViewById<RecyclerView>(R.id.reviewRecycleView).adapter = MasterRecycleViewAdapter(activity as MasterActivity, reviews)
        rootView!!.findViewById<RecyclerView>(R.id.reviewRecycleView).requestLayout()

        loadRating(rootView!!.findViewById<LinearLayout>(R.id.fragmentRatingLayout), responseObject!!.overall)

        // Visibility depends on the filtered list, not on responseObject.reviews. A response whose
        // reviews all lack comments still shows the empty message.
        rootView!!.findViewById<QuamevexTextView>(R.id.ratingFragmentEmptyMessage).visibility = if (reviews.size == 0) View.VISIBLE else View.GONE
        (activity as MainActivity).mainPresenter.loadCollapseView((activity as MainActivity), rootView!!)
    }

}
