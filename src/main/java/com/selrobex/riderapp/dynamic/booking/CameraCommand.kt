/*
 * Camera instructions: animate to a marker id, animate to one point, or move or animate to fit
 * bounds; the first two default to marker 0 and LatLng(0.0, 0.0).
 */
package com.selrobex.riderapp.dynamic.booking

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

sealed class CameraCommand {
    data class AnimateToMarker(val markerId: Int = 0, val usePinZoom: Boolean = false) : CameraCommand()

    data class AnimateToSingleLatLng(val latLng: LatLng = LatLng(0.0, 0.0)) : CameraCommand()

    data class MoveToLatLngBounds(val latLngBounds: LatLngBounds) : CameraCommand()

    data class AnimateToLatLngBounds(val latLngBounds: LatLngBounds) : CameraCommand()
}
