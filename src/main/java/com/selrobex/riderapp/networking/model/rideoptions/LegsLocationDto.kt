package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * An end of a leg: its position, name and description.
 */
data class LegsLocationDto(
    @SerializedName("latitude") val latitude: Double = 0.0,
    @SerializedName("longitude") val longitude: Double = 0.0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null
)
