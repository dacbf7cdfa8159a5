package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.Ride
import com.google.gson.annotations.SerializedName

/**
 * The networking response that encapsulates a single [Ride] object.
 */
data class RideTracking(
            @SerializedName("ride")
            var ride: Ride
) {
    /**
     * Two trackings are equal when their current rides are equal.
     */
    override fun equals(other: Any?): Boolean = other is RideTracking && other.ride == ride

    /**
     * ride is a var, so reassigning it changes this hash.
     */
    override fun hashCode(): Int = ride.hashCode()
}
