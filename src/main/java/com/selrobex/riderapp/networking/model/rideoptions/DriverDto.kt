package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * The driver of a ride option; only the picture is sent.
 */
data class DriverDto(
    @SerializedName("picture") val picture: String?
)
