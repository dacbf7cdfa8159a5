/*
 * Location for a ride options request: latitude and longitude are required, while start time and
 * name are optional.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class RideOptionRequestLocationDto(
        @SerializedName("start_time") val startTime: Long? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double
)
