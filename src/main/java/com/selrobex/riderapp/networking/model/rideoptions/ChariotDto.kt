package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * The vehicle of a ride option: its id, where it is and its heading in degrees.
 */
data class ChariotDto(
    @SerializedName("id") val id: String,
    @SerializedName("latitude") val latitude: Double = 0.0,
    @SerializedName("longitude") val longitude: Double = 0.0,
    @SerializedName("heading") val heading: Float = 0f
)
