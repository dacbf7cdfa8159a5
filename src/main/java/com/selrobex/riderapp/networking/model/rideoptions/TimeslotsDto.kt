/*
 * Gson reads the offered timeslots into this type: a list of timestamps, a timezone and an
 * end-of-service value.
 */
package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

data class TimeslotsDto(
    @SerializedName("timezone") val timezone: String = "",
    @SerializedName("timestamps") val timestamps: List<Long>,
    @SerializedName("end_of_service") val endOfService: Long = 0
)
