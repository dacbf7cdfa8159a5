/*
 * Holds one ride option: Gson nests a PriceDto and two RideLocationDto objects for pickup and
 * dropoff, and the driver and chariot fields may be null.
 */
package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * Capacity is a nullable Boolean, so an absent value stays distinct from false.
 */
data class RideOptionDto(
    @SerializedName("driver") val driver: DriverDto?,
    @SerializedName("chariot") val chariot: ChariotDto?,
    @SerializedName("price") val price: PriceDto,
    @SerializedName("dropoff") val dropoff: RideLocationDto,
    @SerializedName("pickup") val pickup: RideLocationDto,
    @SerializedName("id") val id: Long = 0,
    @SerializedName("wav") val wav: Boolean = false,
    @SerializedName("capacity") val capacity: Boolean?
)
