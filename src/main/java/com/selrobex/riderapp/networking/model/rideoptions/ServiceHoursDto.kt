/*
 * Gson reads a service-hours window into this type: a timezone plus from and to values.
 */
package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

data class ServiceHoursDto(
    @SerializedName("timezone") val timezone: String = "",
    @SerializedName("from") val from: Long = 0,
    @SerializedName("to") val to: Long = 0
)
