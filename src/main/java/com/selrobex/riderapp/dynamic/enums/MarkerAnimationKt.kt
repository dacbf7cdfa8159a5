/*
 * Animates a map marker toward a new position and rotation. Two ObjectAnimators drive the Marker's
 * position and rotation properties by name. Position moves along the great-circle path through
 * SphericalUtil.interpolate, and rotation turns the shorter way through interpolateHeading. An
 * AnimatorSet runs the turn before the move.
 */
package com.selrobex.riderapp.dynamic.enums

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.util.Property
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil
import kotlin.math.abs

fun Marker.animateMarker(finalPosition: LatLng, heading: Float, durationMs: Int) {
    // The duration is split 80/20 and truncated. For example, 1000 ms gives 800 ms of movement and
    // 200 ms of turning.
    val markerAnimator = positionAnimator(this, finalPosition, (durationMs * 0.80f).toLong())

    val headingAnimator = headingAnimator(this, heading, (durationMs * 0.20f).toLong())

    val set = AnimatorSet()
    // after() starts the position animator only once the heading animator ends, so the marker
    // turns first and then moves.
    set.play(markerAnimator).after(headingAnimator)
    set.start()
}

private fun positionAnimator(
    marker: Marker,
    position: LatLng,
    duration: Long
): Animator {
    // Only the end value is given, so the animator reads the start value from the marker's current
    // position when it starts.
    return ObjectAnimator
        .ofObject(
            /* target = */ marker,
            /* property = */ Property.of(Marker::class.java, LatLng::class.java, "position"),
            /* evaluator = */ TypeEvaluator<LatLng> { fraction, startValue, endValue ->
                SphericalUtil.interpolate(startValue, endValue, fraction.toDouble())
            },
            /* ...values = */ position
        ).apply {
            // Auto-cancel stops any running animator on the same marker and property, so a new
            // update replaces an unfinished one.
            setAutoCancel(true)
            setDuration(duration)
        }
}

private fun headingAnimator(
    marker: Marker,
    heading: Float,
    duration: Long
): Animator {
    return ObjectAnimator
        .ofObject(
            /* target = */ marker,
            /* property = */ Property.of(Marker::class.java, Float::class.java, "rotation"),
            /* evaluator = */ TypeEvaluator<Float> { fraction, beg, end ->
                interpolateHeading(fraction, beg, end)
            },
            /* ...values = */ heading
        ).apply {
            setAutoCancel(true)
            setDuration(duration)
        }
}

/**
 * Example: a start of 350 and an end of 10 differ by more than 180, so end becomes 370. Halfway
 * gives 360, which the modulo folds to 0.
 */
fun interpolateHeading(proportion: Float, startValue: Float, endValue: Float): Float {
    var start = startValue
    var end = endValue
    // Turn the shorter way around the circle
    if (abs(end - start) > 180) {
        if (end > start) {
            start += 360f
        } else {
            end += 360f
        }
    }
    val rawHeading = start + (end - start) * proportion
    // Check if the heading is out of the standard range (0 to 360 degrees)
    return if (rawHeading in 0.0..<360.0) {
        rawHeading
    } else {
        // If the heading is outside of the range, normalize it back to 0-360 degrees
        rawHeading % 360
    }
}
