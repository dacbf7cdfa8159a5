package com.selrobex.riderapp.dynamic.map

import android.content.Context
import android.support.annotation.StringRes
import com.google.android.gms.maps.model.LatLng

/**
 * Holds metadata about a map marker, such as its [markerStyle], position and title.
 */
data class MarkerMetadata(
        val markerStyle: MarkerStyle,
        val latLng: LatLng,
        val title: String? = null,
        @StringRes val titleRes: Int = 0)
{
    /** Returns a version of this class with the title resolved */
    inline fun withResolvedTitle(context: Context) = when {
        // A nonzero titleRes wins over any title already set; 0 means no resource, and the
        // instance is returned unchanged.
        titleRes != 0 -> copy(title = context.getString(titleRes))
        else -> this
    }
}
