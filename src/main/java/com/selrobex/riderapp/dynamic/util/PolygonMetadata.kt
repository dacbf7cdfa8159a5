package com.selrobex.riderapp.dynamic.util

import android.support.annotation.ColorInt
import com.google.android.gms.maps.model.LatLng

/**
 * Simple data class for holding polygon metadata
 */
data class PolygonMetadata(
		val latLngs: Set<LatLng> = emptySet(),
		val strokeWidth: Int = 0,
		@ColorInt val strokeColor: Int = 0,
		val strokeJointType: Int = 0,
		@ColorInt val fillColor: Int = 0
)
