/*
 * Describes a map polyline: its points, id, joint type, width and pattern, with a color given
 * either directly or as a resource.
 */
package com.selrobex.riderapp.dynamic.util

import android.content.Context
import com.selrobex.riderapp.dynamic.enums.getColorCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PatternItem

data class LineMetadata(
        val latLngs: List<LatLng> = emptyList(),
        val id: Long = 0,
        val strokeJointType: Int = 0,
        val strokeWidth: Int,
        val color: Int = 0,
        val colorRes: Int = 0,
        val pattern: List<PatternItem>? = null
) {
    /**
     * A nonzero colorRes wins and is resolved into the color of a copy. With colorRes 0, this same
     * instance is returned unchanged.
     */
    fun resolveColor(context: Context): LineMetadata {
        return if (colorRes != 0) copy(color = context.getColorCompat(colorRes)) else this
    }
}
