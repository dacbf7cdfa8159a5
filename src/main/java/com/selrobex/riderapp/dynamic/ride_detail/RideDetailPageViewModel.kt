/*
 * Backs the card for one stop of a ride, either pickup or dropoff, as chosen by isPickup. Text,
 * image and icon values are read once at construction from a RideStopDisplay built for that stop,
 * while the visibility getters and click handlers run on each call. A directions click logs an
 * analytics event, then passes origin, destination and travel mode to the MapIntentFactory. An
 * image click builds one or two ImageDetailItem pages and hands them to the navigation contract.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.res.Resources
import android.databinding.BaseObservable
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.rideEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailItem
import com.selrobex.riderapp.dynamic.imagedetail.ViewedBookedRideAnalyticsHandler
import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory
import com.selrobex.riderapp.models.serialized.Ride

data class RideDetailPageViewModel(
        private val ride: Ride,
        private val isPickup: Boolean,
        private val googleMapsIntentsManager: MapIntentFactory,
        private val resources: Resources,
        private val navigationContract: ImageDetailNavigation,
        private val analytics: AnalyticsTracker)
    : BaseObservable() {

    /**
     * Built once for this card's stop, so the val properties below keep the values it gave at
     * construction.
     */
    private val detailsHelper = RideStopDisplay(ride, isPickup, resources)

    interface ImageDetailNavigation {
        fun openImageDetails(focusIndex: Int, vararg items: ImageDetailItem)
    }

    /**
     * Active rides get action labels and other rides get location labels; for example, an active
     * pickup card shows go_to_pickup.
     */
    fun getActionLabelRes(): Int {
        return if (ride.isActive) (if (isPickup) R.string.go_to_pickup else R.string.dropoff_capitalized)
            else (if (isPickup) R.string.pickup_location else R.string.dropoff_location)
    }

    val title = detailsHelper.stopName

    val description = detailsHelper.stopDescription

    val descriptionVisibility = if (detailsHelper.stopDescription == null) View.GONE else View.VISIBLE

    val imageUrl = detailsHelper.stopImageUrl

    /**
     * Holds the distance or estimate text, and both visibility getters below depend only on
     * whether it is null.
     */
    val stopName = detailsHelper.getDistanceOrEstimate()

    val stopIndex = detailsHelper.stopIconResId

    /**
     * With no distance text the map button stays hidden, and the factory is not consulted.
     */
    fun getMapButtonVisibility(): Int {
        return if (stopName != null) {
            if (isPickup) googleMapsIntentsManager.pickupVisibility(ride)
            else googleMapsIntentsManager.dropoffVisibility(ride)
        } else {
            View.GONE
        }
    }

    fun getStopNameVisibility(): Int {
        return if (stopName != null) View.VISIBLE else View.GONE
    }

    fun showImageDetailPages() {
        val initialIndex: Int
        val items: Array<ImageDetailItem>
        // Before pickup both stops get a page, opened at this card's stop
        if (ride.isBeforePickup) {
            items = listOf(buildImageDetail(true), buildImageDetail(false)).toTypedArray()
            // The pickup page is first in the array, so a pickup card opens at 0 and a dropoff
            // card at 1.
            initialIndex = if (isPickup) 0 else 1
        } else {
            // After pickup only the dropoff page is built, whichever card was clicked.
            items = listOf(buildImageDetail(false)).toTypedArray()
            initialIndex = 0
        }
        navigationContract.openImageDetails(initialIndex, *items)
    }

    fun onDirectionsClicked() {
        if (isPickup) openPickupDirections() else openDropoffDirections()
    }

    private fun openPickupDirections() {
        analytics.track(rideEvent(EventName.USED_GO_TO_PICKUP_CARD_GET_DIRECTIONS, ride, isPickup = true))

        // Route runs from the request's from point to the pickup location; null coordinates are
        // passed on unchanged.
        val pickupLatLng = ride.dynamicRequest?.from?.latlng()
        val destinationLatLng = ride.pickupLocation?.latLng()
        val travelMode = ride.pickupLocation?.mode
        googleMapsIntentsManager.openDirections(pickupLatLng, destinationLatLng, travelMode)
    }

    private fun openDropoffDirections() {
        analytics.track(rideEvent(EventName.USED_DROPOFF_CARD_GET_DIRECTIONS, ride, isPickup = false))

        // Route runs from the dropoff location to the request's to point.
        val pickupLatLng = ride.dropoffLocation?.latLng()
        val destinationLatLng = ride.dynamicRequest?.to?.latlng()
        val travelMode = ride.dropoffLocation?.mode
        googleMapsIntentsManager.openDirections(pickupLatLng, destinationLatLng, travelMode)
    }

    private fun buildImageDetail(forPickup: Boolean): ImageDetailItem {
        val displayHelper = RideStopDisplay(ride, forPickup, resources)
        // A null label or description becomes an empty string, and the analytics handler gets the
        // same label along with the route name.
        return ImageDetailItem(displayHelper.stopImageUrl, displayHelper.stopLabel ?: "", displayHelper.stopDescription ?: "", ViewedBookedRideAnalyticsHandler(ride.routeName ?: "", displayHelper.stopLabel ?: "", forPickup))
    }
}
