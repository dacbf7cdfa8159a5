/*
 * Gson reads each pickup or dropoff point of a ride option into this type: coordinates, a stop id
 * and name, and an optional eta with its timezone.
 */
package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * Only eta and timezone are nullable.
 */
data class RideLocationDto(
    @SerializedName("eta") val eta: Long? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("latitude") val latitude: Double = 0.0,
    @SerializedName("stop_id") val stopId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("longitude") val longitude: Double = 0.0
)
