/*
 * Wraps the LatLng distance extension as a function value returning meters as a Float.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.dynamic.enums.distanceInMetersTo
import com.google.android.gms.maps.model.LatLng

object DISTANCE_FUNCTION : (LatLng, LatLng) -> Float {
    override fun invoke(p1: LatLng, p2: LatLng): Float = p1.distanceInMetersTo(p2)
}
