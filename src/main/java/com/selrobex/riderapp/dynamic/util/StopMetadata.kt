package com.selrobex.riderapp.dynamic.util

import com.google.android.gms.maps.model.LatLng

/**
 * Simple data class for holding stop metadata
 */
data class StopMetadata(
		val id: String,
		val center: LatLng,
		val radius: Double = 0.0,
		val title: String? = null,
		val colorString: String?,
		private var selected: Boolean = false
) {
	/**
	 * Read-only access to selected, which nothing in this class changes after construction.
	 */
	val isSelected get() = selected
}
