/*
 * Ride options request pairing from and to locations, each a RideOptionRequestLocationDto, with a
 * wav flag that defaults to false.
 */
package com.selrobex.riderapp.networking.request

import com.google.gson.annotations.SerializedName

data class RideOptionsRequestDto(
        @SerializedName("from") val from: RideOptionRequestLocationDto,
        @SerializedName("to") val to: RideOptionRequestLocationDto,
        @SerializedName("wav") val wav: Boolean = false

)
