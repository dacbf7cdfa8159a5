package com.selrobex.riderapp.dynamic.util

/**
 * Padding in pixels on each side of the booking map, as GoogleMap.setPadding takes it. The copy
 * constructor lets a caller change one side without touching the original.
 */
data class MapPadding(
        var left: Int = 0,
        var top: Int = 0,
        var right: Int = 0,
        var bottom: Int = 0
) {
    constructor(other: MapPadding) : this(other.left, other.top, other.right, other.bottom)
}
