package com.selrobex.riderapp.dynamic.rideoption.map

import android.app.Application
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.getDimension
import com.selrobex.riderapp.dynamic.map.MarkerMetadata
import com.selrobex.riderapp.dynamic.map.MarkerStyle
import com.selrobex.riderapp.dynamic.rideoption.time.Leg
import com.selrobex.riderapp.dynamic.rideoption.time.Legs
import com.selrobex.riderapp.dynamic.util.LineMetadata
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.PatternItem

/**
 * What the ride options map draws for a commute: its origin, pickup, dropoff and destination as
 * markers, and each of its three legs as a line (the ride in the route's color, walking dashed).
 */
class RideRoutePolylines(application: Application) {

    private val walkingDashPattern: List<PatternItem> = listOf(
        Dash(application.getDimension(R.dimen.walking_directions_line_dash_length)),
        Gap(application.getDimension(R.dimen.walking_directions_line_gap_length))
    )

    fun getMarkers(legs: Legs): Set<MarkerMetadata> = setOf(
        MarkerMetadata(MarkerStyle.originPuck, legs.originToPickup.from.latLng),
        MarkerMetadata(MarkerStyle.pickupTextPin, legs.pickupToDropoff.from.latLng, titleRes = R.string.pickup),
        MarkerMetadata(MarkerStyle.dropoffPuck, legs.pickupToDropoff.to.latLng),
        MarkerMetadata(MarkerStyle.destinationTextPin, legs.dropoffToDestination.to.latLng, titleRes = R.string.destination)
    )

    fun buildPolylines(legs: Legs): Set<LineMetadata> =
        listOf(legs.originToPickup, legs.pickupToDropoff, legs.dropoffToDestination)
            .mapIndexed { index, leg -> buildPolyline(index.toLong(), leg, legs.routeColor) }
            .toSet()

    /**
     * A leg without a polyline is drawn as a straight line between its ends.
     */
    private fun buildPolyline(id: Long, leg: Leg, routeColor: Int?): LineMetadata {
        val points = leg.polyline ?: listOf(leg.from.latLng, leg.to.latLng)
        return if (leg.mode == Leg.TravelMode.RIDING) {
            LineMetadata(points, id, JointType.ROUND, R.dimen.booking_map_line_width,
                color = routeColor ?: 0, colorRes = if (routeColor == null) R.color.primary_teal else 0)
        } else {
            LineMetadata(points, id, JointType.ROUND, R.dimen.map_walking_driving_line_width,
                colorRes = R.color.gray_9,
                pattern = if (leg.mode == Leg.TravelMode.WALKING) walkingDashPattern else null)
        }
    }
}
