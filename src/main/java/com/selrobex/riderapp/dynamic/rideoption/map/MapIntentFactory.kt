package com.selrobex.riderapp.dynamic.rideoption.map

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import com.selrobex.riderapp.dynamic.enums.startActivitySafely
import com.selrobex.riderapp.dynamic.rideoption.time.Leg
import com.selrobex.riderapp.models.serialized.DynamicStop
import com.selrobex.riderapp.models.serialized.Ride
import com.google.android.gms.maps.model.LatLng

/**
 * Opens walking or driving directions between two points in a maps app, and tells whether a ride's
 * leg to its pickup or from its dropoff has both ends to give directions for.
 */
class MapIntentFactory(private val application: Application) {

    /**
     * Does nothing when either end is unknown. Without a travel mode the maps app picks its own.
     */
    fun openDirections(origin: LatLng?, destination: LatLng?, travelMode: DynamicStop.Mode?) {
        startDirections(origin, destination, travelMode?.serverName)
    }

    fun openDirections(origin: LatLng, destination: LatLng, travelMode: Leg.TravelMode) {
        val mode = when (travelMode) {
            Leg.TravelMode.WALKING, Leg.TravelMode.WHEELCHAIR -> "walking"
            Leg.TravelMode.DRIVING, Leg.TravelMode.RIDING -> "driving"
            Leg.TravelMode.UNKNOWN -> null
        }
        startDirections(origin, destination, mode)
    }

    /** The leg from the requested origin to the pickup stop. */
    fun pickupVisibility(ride: Ride): Int =
        visibility(ride.dynamicRequest?.from?.latlng(), ride.pickupLocation?.latLng())

    /** The leg from the dropoff stop to the requested destination. */
    fun dropoffVisibility(ride: Ride): Int =
        visibility(ride.dropoffLocation?.latLng(), ride.dynamicRequest?.to?.latlng())

    private fun visibility(origin: LatLng?, destination: LatLng?): Int =
        if (origin != null && destination != null) View.VISIBLE else View.GONE

    private fun startDirections(origin: LatLng?, destination: LatLng?, travelMode: String?) {
        if (origin == null || destination == null) return
        val uri = Uri.parse("https://www.google.com/maps/dir/").buildUpon()
            .appendQueryParameter("api", "1")
            .appendQueryParameter("origin", "${origin.latitude},${origin.longitude}")
            .appendQueryParameter("destination", "${destination.latitude},${destination.longitude}")
        travelMode?.let { uri.appendQueryParameter("travelmode", it) }
        // Started from the application, so startActivitySafely adds FLAG_ACTIVITY_NEW_TASK.
        application.startActivitySafely(Intent(Intent.ACTION_VIEW, uri.build()))
    }
}
