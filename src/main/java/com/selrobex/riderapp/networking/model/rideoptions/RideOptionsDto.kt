/*
 * Gson reads the whole ride-options response into this type: the request id, a list of commutes,
 * and an optional booking deadline, timeslots and service hours.
 */
package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * Gson fills serviceHours from whichever of the two keys the JSON holds; if both appear, the one
 * read last wins.
 */
data class RideOptionsDto(
    @SerializedName("request") val request: RequestDto,
    @SerializedName("commutes") val commutes: List<CommuteDto>,
    @SerializedName("book_by") val bookBy: Int?,
    @SerializedName("timeslots") val timeslots: TimeslotsDto?,
    // Either populated for CURRENT_SERVICE ('current_service') or NEXT_SERVICE ('next_service')
    @SerializedName(value = "current_service", alternate = ["next_service"]) val serviceHours: ServiceHoursDto?
)
