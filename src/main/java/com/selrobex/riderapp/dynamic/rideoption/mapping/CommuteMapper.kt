/*
 * Converts commute network responses and DTOs into the Commute domain model, and reuses toLegs
 * from the response mapper to build the three route legs.
 */
package com.selrobex.riderapp.dynamic.rideoption.mapping

import com.selrobex.riderapp.dynamic.enums.parseColor
import com.selrobex.riderapp.dynamic.enums.secondsToMillis
import com.selrobex.riderapp.dynamic.rideoption.time.Commute
import com.selrobex.riderapp.networking.model.rideoptions.CommuteDto
import com.selrobex.riderapp.networking.response.CommuteResponse

// Maps commute DTOs to models

fun toCommuteOrThrow(response: CommuteResponse): Commute {
    val data = response.data
    // A missing payload and an error flag both raise IllegalArgumentException, using the server
    // message when there is one.
    if (data == null || response.isError) {
        throw IllegalArgumentException(response.message ?: "Unexpected error")
    }

    return toCommute(data)
}

fun toCommute(commute: CommuteDto): Commute {
    // A null route color stays null and is passed on to the legs.
    val routeColor = commute.routeColor?.parseColor()

    return Commute(
        routeName = commute.routeName,
        commuteId = commute.id,
        color = routeColor,
        durationMs = commute.totalTripTime.secondsToMillis(),
        pickupAddressName = commute.pickup.name,
        legs = toLegs(
            commute.legs,
            routeColor,
            commute.isEnterpriseRoute,
            commute.wav
        )
    )
}
