package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.Ride
import com.google.gson.annotations.SerializedName

/**
 * The networking response that encapsulates a single [Ride] object.
 */
data class RideBooking(
            @SerializedName("ride")
            val ride: Ride
)
