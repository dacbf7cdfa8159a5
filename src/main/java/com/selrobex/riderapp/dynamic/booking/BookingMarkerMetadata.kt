/*
 * Holds a map marker's style, position and visibility as mutable fields; visibility defaults to
 * true, and toString lists all three.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.dynamic.map.MarkerStyle
import com.google.android.gms.maps.model.LatLng

data class BookingMarkerMetadata(var markerStyle: MarkerStyle, var location: LatLng, var isVisible: Boolean = true) {
    override fun toString(): String {
        return "BookingMarkerMetadata(markerStyle=$markerStyle, location=$location, isVisible=$isVisible)"
    }
}
