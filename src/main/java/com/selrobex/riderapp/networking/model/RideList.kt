package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.models.serialized.Ride
import com.google.gson.annotations.SerializedName

/**
 * The networking response that encapsulates a list of [Ride] objects.
 */
data class RideList(
            @SerializedName("rides")
            val rides: List<Ride>
)
