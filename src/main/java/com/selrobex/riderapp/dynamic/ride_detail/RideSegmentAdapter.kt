/*
 * Pages ride detail views in a ViewPager, rebuilding the page models whenever the observed ride
 * changes. The init block subscribes to the view model's ride field, and each update rebuilds
 * segments and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, every
 * existing page is then destroyed and re-inflated from the new list. Once an update reports the
 * ride as complete, the subscription is removed, but that last update is still applied to the
 * pages.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.Context
import android.content.res.Resources
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.base.MainApplication
import com.selrobex.riderapp.binding.RideInfoBinding
import com.selrobex.riderapp.dynamic.enums.getLayoutInflater
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory
import com.selrobex.riderapp.models.serialized.Ride

class RideSegmentAdapter(
        private val rideDetailViewModel: RideDetailViewModel,
        private val googleMapsIntentsManager: MapIntentFactory,
        private val resources: Resources = MainApplication.getInstance().resources,
        private val contract: RideDetailPageViewModel.ImageDetailNavigation,
        private val analytics: AnalyticsTracker
)
    : PagerAdapter() {

    /**
     * Held so the callback can be removed later; it becomes null once removed, which keeps
     * onRideUpdated from removing it twice.
     */
    private var rideSubscription: Observable.OnPropertyChangedCallback? = null
    /**
     * Stays empty until the first ride update with a non-empty state, so the pager shows no pages
     * before that.
     */
    private var segments: List<RideDetailPageViewModel> = listOf()

    init {
        rideSubscription = rideDetailViewModel.ride.observeField { onRideUpdated(it) }
    }

    /**
     * Pages are keyed by their root view, which instantiateItem returns as the page object.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = segments.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context: Context = container.context
        val segmentBinding = DataBindingUtil.inflate<RideInfoBinding>(
                context.getLayoutInflater(),
                R.layout.view_ride_segment,
                container, false)
        // Binds the page model at the same index, so segments must match the count the pager last
        // read.
        segmentBinding.rideInfo = segments[position]

        val view = segmentBinding.root
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Makes the pager drop and recreate all pages after notifyDataSetChanged, since each page's
     * view is bound to a model from the previous list.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * With two pages, each takes 95% of the width so the next page peeks in; a single page fills
     * the whole width.
     */
    override fun getPageWidth(position: Int): Float = if (count == 1) 1f else 0.95f

    private fun onRideUpdated(ride: Ride) {
        // When the ride has been completed, we can unsubscribe
        if (ride.isComplete) {
            rideSubscription?.let {
                rideDetailViewModel.ride.removeOnPropertyChangedCallback(it)
                rideSubscription = null
            }
        }

        // Updates with a null or empty state leave the current pages unchanged, though a completed
        // ride has already been unsubscribed above.
        if (ride.state.isNullOrEmpty()) return

        buildSegments(ride)
        notifyDataSetChanged()
    }

    private fun buildSegments(ride: Ride) {
        // Before pickup there are two pages that differ only in the Boolean argument, true first;
        // otherwise there is a single page built with false.
        segments = if (ride.isBeforePickup) {
            listOf(RideDetailPageViewModel(ride, true, googleMapsIntentsManager, resources, contract, analytics),
                    RideDetailPageViewModel(ride, false, googleMapsIntentsManager, resources, contract, analytics))
        } else {
            listOf(RideDetailPageViewModel(ride, false, googleMapsIntentsManager, resources, contract, analytics))
        }
    }
}
