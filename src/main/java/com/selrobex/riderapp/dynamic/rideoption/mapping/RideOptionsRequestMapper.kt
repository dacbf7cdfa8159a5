/*
 * Builds the network request body for a ride options lookup from the domain request, turning the
 * pickup and destination places into location DTOs.
 */
package com.selrobex.riderapp.dynamic.rideoption.mapping

import com.selrobex.riderapp.dynamic.enums.millisToSeconds
import com.selrobex.riderapp.dynamic.rideoption.time.Place
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption
import com.selrobex.riderapp.networking.request.RideOptionRequestLocationDto
import com.selrobex.riderapp.networking.request.RideOptionsRequestDto

fun toRequestDto(request: RideOptionsRequest): RideOptionsRequestDto {
    // Only the pickup location carries a start time: Immediate leaves it null, while a Custom slot
    // sends its date-time converted from milliseconds to seconds.
    val pickupRequest = when (val option = request.timeSlot) {
        is RideTimeOption.Immediate -> null
        is RideTimeOption.Custom -> millisToSeconds(option.dateTime.millis)
    }.let { time ->
        toLocationDto(request.from).copy(startTime = time)
    }

    return RideOptionsRequestDto(
        from = pickupRequest,
        to = toLocationDto(request.to),
        wav = request.isWav
    )
}

/**
 * Copies the name and splits the LatLng into separate latitude and longitude fields.
 */
private fun toLocationDto(place: Place): RideOptionRequestLocationDto {
    return with(place) {
        RideOptionRequestLocationDto(
            name = name,
            latitude = latLng.latitude,
            longitude = latLng.longitude
        )
    }
}
