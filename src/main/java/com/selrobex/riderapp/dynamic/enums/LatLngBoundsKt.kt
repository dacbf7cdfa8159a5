/*
 * Makes a bounds that stays centered on a given point. For each diagonal pair of corners, the
 * helper reflects whichever corner lies farther from the new center through that center. The
 * extension then adds both reflected points to the bounds.
 */
package com.selrobex.riderapp.dynamic.enums

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

fun LatLngBounds.includeMirroredCorners(newCenter: LatLng): LatLngBounds {
    // Mirror the farther of the northeast/southwest corners through the new center
    val point1 = farthestCornerOffset(newCenter, northeast, southwest)

    // Do the same for the other diagonal pair of corners
    val point2 = farthestCornerOffset(
        newCenter,
        LatLng(northeast.latitude, southwest.longitude), // Upper-left
        LatLng(southwest.latitude, northeast.longitude) // Bottom-right
    )

    // including returns a new bounds and leaves the receiver as it is, so the caller must use the
    // returned value.
    return this.including(point1).including(point2)
}

/**
 * The heading from the corner to the center, followed for the same distance beyond the center,
 * lands opposite the corner. When both distances are equal, corner2 is used.
 */
private fun farthestCornerOffset(center: LatLng, corner1: LatLng, corner2: LatLng): LatLng {
    val distanceToCorner1 = SphericalUtil.computeDistanceBetween(center, corner1)
    val distanceToCorner2 = SphericalUtil.computeDistanceBetween(center, corner2)

    return if (distanceToCorner1 > distanceToCorner2) {
        SphericalUtil.computeOffset(center, distanceToCorner1, SphericalUtil.computeHeading(corner1, center))
    } else {
        SphericalUtil.computeOffset(center, distanceToCorner2, SphericalUtil.computeHeading(corner2, center))
    }
}
