package com.selrobex.riderapp.dynamic.map

/**
 * Represents a range of angles, in degrees. Supports rotation beyond 360.
 */
class AngleRange(start: Float, end: Float) {

    private val startAngle = normalizeAngle(start)
    /**
     * Stored as an offset from start in (0, 360], or 0 when start equals end; start is inclusive, end exclusive. For 340 to
     * 20, end is 40 and angle 0 has offset 20, so it is contained.
     */
    private val endAngle = offsetFromStart(end).let { if (it == 0f && end != start) 360f else it }

    /** Returns true if [angle] is in range. */
    operator fun contains(angle: Float): Boolean {
        return offsetFromStart(angle) < endAngle
    }

    private fun offsetFromStart(angle: Float): Float {
        val normalized = normalizeAngle(angle) - startAngle
        return when {
            normalized < 0 -> normalized + 360f
            else -> normalized
        }
    }

    /**
     * Kotlin % keeps the dividend's sign, so -20 becomes 340.
     */
    private fun normalizeAngle(angle: Float): Float {
        return when {
            (angle % 360) < 0 -> 360f + (angle % 360)
            else -> angle % 360
        }
    }

}
