/*
 * Shows the full breakdown of a commute's three legs and lets the first and third legs open
 * directions through a MapIntentFactory. Every bind creates a FullRideInfoItemViewModel from the
 * root view's context, the commute and the factory. The view model builds each leg's label from
 * either a distance or a duration. It also decides whether the first and third legs are visible.
 */
package com.selrobex.riderapp.dynamic.rideoption.list.items

import android.content.Context
import android.databinding.ViewDataBinding
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideItemBinding
import com.selrobex.riderapp.dynamic.enums.metersToMiles
import com.selrobex.riderapp.dynamic.enums.secondsToMinutes
import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory
import com.selrobex.riderapp.dynamic.rideoption.time.Commute
import com.selrobex.riderapp.dynamic.rideoption.time.Leg
import com.selrobex.riderapp.dynamic.rideoption.time.Leg.TravelMode
import com.xwray.groupie.databinding.BindableItem

/**
 * An item that shows full information on a [commute].
 */
class FullRideInfoItem(private val commute: Commute,
                       private val googleMapsIntentsManager: MapIntentFactory)
    : BindableItem<ViewDataBinding>() {

    override fun getLayout(): Int = R.layout.rideoptions_full_info

    override fun bind(binding: ViewDataBinding, position: Int) =
            bindViewModel(binding as RideItemBinding, position)

    /**
     * The row is not clickable; the map actions are bound separately to the view model's methods.
     */
    override fun isClickable() = false

    fun bindViewModel(viewBinding: RideItemBinding, position: Int) {
        val context = viewBinding.root.context
        viewBinding.item = FullRideInfoItemViewModel(context, commute, googleMapsIntentsManager)
    }

    class FullRideInfoItemViewModel(private val context: Context,
                                    private val commute: Commute,
                                    private val googleMapsIntentsManager: MapIntentFactory) {

        val firstLeg get() = commute.legs.originToPickup
        val secondLeg get() = commute.legs.pickupToDropoff
        val thirdLeg get() = commute.legs.dropoffToDestination

        /**
         * Sends the first leg's start and end coordinates and its travel mode to the factory. The
         * third leg uses the same pattern, and no such method exists for the second leg.
         */
        fun openFirstLegInMaps() {
            googleMapsIntentsManager.openDirections(firstLeg.from.latLng,
                                                    firstLeg.to.latLng,
                                                    firstLeg.mode)
        }

        fun openThirdLegInMaps() {
            googleMapsIntentsManager.openDirections(thirdLeg.from.latLng,
                                                    thirdLeg.to.latLng,
                                                    thirdLeg.mode)
        }

        /**
         * A wheelchair leg is described by the straight-line distance between its ends, converted
         * from meters to miles. Any other leg is described by its duration in seconds, converted
         * to minutes.
         */
        fun getLegDescription(leg: Leg): String {
            return if (leg.mode == TravelMode.WHEELCHAIR) {
                context.getString(R.string.ride_option_x_mi, leg.straightLineDistance().metersToMiles())
            } else {
                val minutes = leg.duration.toLong().secondsToMinutes()
                context.getString(R.string.ride_option_x_min, minutes)
            }
        }

        val firstLegVisibility: Int get() = getLegVisibility(firstLeg)
        val thirdLegVisibility: Int get() = getLegVisibility(thirdLeg)

        /**
         * This uses the same rule as the compact item: wheelchair legs always show, and other legs
         * show only when their duration is above 0.
         */
        fun getLegVisibility(leg: Leg): Int = when {
            leg.mode == TravelMode.WHEELCHAIR -> View.VISIBLE
            leg.duration > 0 -> View.VISIBLE
            else -> View.GONE
        }

    }
}
