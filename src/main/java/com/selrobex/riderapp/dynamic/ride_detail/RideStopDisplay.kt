/*
 * Derives the text, image and icon for one stop of a ride, the pickup or the dropoff depending on
 * isPickup. Each property is recomputed from the ride on every read, so the values follow the ride
 * object's current state. For the dropoff of a ride that is not active, the name and description
 * come from string resources instead of the dropoff location.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.annotation.SuppressLint
import android.content.res.Resources
import com.selrobex.riderapp.R
import com.selrobex.riderapp.models.serialized.DynamicStop
import com.selrobex.riderapp.models.serialized.Ride
import logging.log.Logger

@Suppress("ImplicitThis")
class RideStopDisplay(private val ride: Ride, private val isPickup: Boolean, private val resources: Resources) {

    val stopName: String?
        get() {
            return if (isPickup) {
                ride.pickupLocation?.name
            } else if (ride.isActive) {
                ride.dropoffLocation?.name
            } else {
                resources.getString(R.string.location_assigned_closer_to_pickup_time)
            }
        }

    val stopLabel: String?
        get() {
            // A null stop name gives a null label; otherwise the inner return leaves the getter
            // with the formatted pickup or dropoff string.
            return stopName?.let {
                return if (isPickup)
                    resources.getString(R.string.pickup_at_x, it)
                else
                    resources.getString(R.string.dropoff_at_x, it)
            }
        }

    val stopDescription: String?
        get() {
            return if (isPickup) {
                ride.pickupLocation?.description
            } else if (ride.isActive) {
                ride.dropoffLocation?.description
            } else {
                // A dropoff on a ride that is not active falls back to a walking estimate to the
                // requested dropoff address.
                resources.getString(R.string.x_min_walk_to_y, ride.dropoffEstimateMin(), ride.requestedDropoffAddress())
            }
        }

    val stopImageUrl: String?
        get() {
            return if (isPickup) {
                ride.pickupLocation?.imageUrl
            } else {
                ride.dropoffLocation?.imageUrl
            }
        }

    @SuppressLint("StringFormatInvalid")
    fun getDistanceOrEstimate(): String? {
        val isWav = ride.wav

        // WAV rides show the distance in miles, and all other rides show minutes.
        return if (isWav) {
            val distMiles = if (isPickup) ride.pickupDistanceMiles() else ride.dropoffDistanceMiles()
            // Distances below 0.05 mi give null, so 0.04 shows nothing, while 0.05 is formatted
            // with ride_option_x_mi.
            if (distMiles >= 0.05f) {
                resources.getString(R.string.ride_option_x_mi, distMiles)
            } else {
                null
            }
        } else {
            val estimateMin = if (isPickup) ride.pickupEstimateMin() else ride.dropoffEstimateMin()
            // An estimate of zero or less gives null, so no time is shown.
            if (estimateMin > 0) {
                resources.getString(R.string.x_min, estimateMin)
            } else {
                null
            }
        }
    }

    val stopIconResId: Int
        get() {
            // A missing location gives a null mode, which falls through to the else branch.
            val mode = if (isPickup) ride.pickupLocation?.mode else ride.dropoffLocation?.mode
            return when (mode) {
                DynamicStop.Mode.DRIVING -> R.drawable.ic_car
                DynamicStop.Mode.WALKING -> if (ride.wav) R.drawable.ic_wav_18 else R.drawable.ic_walking
                else -> {
                    Logger.log("Unknown ride mode '$mode'.")
                    // An unknown or null mode is logged and returns 0, which is not a valid
                    // drawable id.
                    0
                }
            }
        }
}
