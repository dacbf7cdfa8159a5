package com.selrobex.nikepicker.interpolation

import android.animation.ArgbEvaluator

/**
 * Interpolates between two values.
 */
object Interpolator {
    private val argbEvaluator = ArgbEvaluator()

    /**
     * A "nice" linear interpolation function. Most of the time you'll want to use this over the normal algebra version.
     *
     * @param start    The value to start interpolating from
     * @param end      The value to end interpolating to
     * @param fraction The amount between start and end
     * @return The linearly interpolated value
     * @see .lerp
     */
    fun lerpInt(start: Int, end: Int, fraction: Float): Int {
        // The result is rounded to the nearest integer. For example, lerpInt(0, 10, 0.25f) is 2.5,
        // which rounds to 3.
        return Math.round((end - start) * fraction + start)
    }

    /**
     * An integer ARGB color version of [android.animation.ArgbEvaluator].
     *
     * @param fraction How much `end` has overwritten `start`. 0 returns `start`.
     */
    fun evaluateArgb(start: Int, end: Int, fraction: Float): Int {
        // ArgbEvaluator.evaluate returns Any, so the result is cast back to an Int colour.
        return argbEvaluator.evaluate(fraction, start, end) as Int
    }

    /**
     * Triangulates a linear interpolation around 0.5 as the peak.
     * triangle(0f) == 0.0f;
     * triangle(0.25f) == 0.5f;
     * triangle(0.5f) == 1.0f;
     * triangle(0.75f) == 0.5f;
     * triangle(1f) == 0.0f;
     * triangle(-1f) == -2.0f;
     *
     * @param t fraction between 0 and 1
     * @return A triangularly interpolated value
     * @see .lerp
     */
    fun triangle(t: Float): Float {
        // Inputs outside 0..1 give negative results. For example, triangle(1.5f) == -1.0f, so
        // callers receive values beyond their normal range.
        return 1 - Math.abs(t * 2 - 1)
    }

    /**
     * A "nice" linear interpolation function.
     *
     * @param from     The value to start interpolating from
     * @param to       The value to end interpolating to
     * @param fraction The amount between start and end
     * @return The linearly interpolated value
     */
    fun lerp(from: Float, to: Float, fraction: Float): Float {
        // fraction is not clamped, so values outside 0..1 extrapolate. For example, lerp(1f, 2f,
        // -1f) == 0f.
        return from + (to - from) * fraction
    }
}
