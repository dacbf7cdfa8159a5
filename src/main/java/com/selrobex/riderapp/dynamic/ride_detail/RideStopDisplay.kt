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
                ride.getPickupLocation()?.name
            } else if (ride.isActive) {
                ride.getDropoffLocation()?.name
            } else {
                // Until the ride is active the dropoff stop is not used. The placeholder text and
                // the walk estimate to the requested address stand in for it.
                resources.getString(R.string.location_assigned_closer_to_pickup_time)
            }
        }

    val stopLabel: String?
        get() {
            return stopName?.let {
                // A null stopName gives a null label.
                return if (isPickup)
                    resources.getString(R.string.pickup_at_x, it)
                else
                    resources.getString(R.string.dropoff_at_x, it)
            }
        }

    val stopDescription: String?
        get() {
            return if (isPickup) {
                ride.getPickupLocation()?.description
            } else if (ride.isActive) {
                ride.getDropoffLocation()?.description
            } else {
                resources.getString(R.string.x_min_walk_to_y, ride.dropoffEstimateMin(), ride.requestedDropoffAddress())
            }
        }

    val stopImageUrl: String?
        get() {
            return if (isPickup) {
                ride.getPickupLocation()?.imageUrl
            } else {
                ride.getDropoffLocation()?.imageUrl
            }
        }

    @SuppressLint("StringFormatInvalid")
    fun getDistanceOrEstimate(): String? {
        val isWav = ride.getWav()

        return if (isWav) {
            val distMiles = if (isPickup) ride.pickupDistanceMiles() else ride.dropoffDistanceMiles()
            // WAV rides show miles. Anything under 0.05 (e.g. 0.04) gives null instead of a
            // near-zero distance.
            if (distMiles >= 0.05f) {
                resources.getString(R.string.ride_option_x_mi, distMiles)
            } else {
                null
            }
        } else {
            val estimateMin = if (isPickup) ride.pickupEstimateMin() else ride.dropoffEstimateMin()
            // Other rides show minutes. Zero or negative estimates give null.
            if (estimateMin > 0) {
                resources.getString(R.string.x_min, estimateMin)
            } else {
                null
            }
        }
    }

    val stopIconResId: Int
        get() {
            val mode = if (isPickup) ride.getPickupLocation()?.mode else ride.getDropoffLocation()?.mode
            return when (mode) {
                DynamicStop.Mode.DRIVING -> R.drawable.ic_car
                DynamicStop.Mode.WALKING -> if (ride.getWav()) R.drawable.ic_wav_18 else R.drawable.ic_walking
                else -> {
                    // An unknown or null mode is logged and yields 0 rather than an icon.
                    Logger.log("Unknown ride mode '$mode'.")
                    0
                }
            }
        }
}
