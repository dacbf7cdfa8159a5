/*
 * Turns a ride options response into a domain result: either an error with a reason, or a list of
 * commute options plus selectable time slots, each stamped with the clock's current time. Each
 * commute is mapped with toCommute, then each of its ride options is mapped with the request's
 * scheduling and wav flags and the commute's duration. Private helpers decode error codes, time
 * slots, legs and server timestamps, reading timestamps as seconds in the time zone the server
 * names.
 */
package com.selrobex.riderapp.dynamic.rideoption.mapping

import com.selrobex.riderapp.dynamic.enums.secondsToMillis
import com.selrobex.riderapp.dynamic.rideoption.time.Chariot
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption
import com.selrobex.riderapp.dynamic.rideoption.time.ErrorReason
import com.selrobex.riderapp.dynamic.rideoption.time.Leg
import com.selrobex.riderapp.dynamic.rideoption.time.Legs
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption
import com.selrobex.riderapp.dynamic.rideoption.time.ServiceHours
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.networking.model.rideoptions.LegsItemDto
import com.selrobex.riderapp.networking.model.rideoptions.LegsLocationDto
import com.selrobex.riderapp.networking.model.rideoptions.RideLocationDto
import com.selrobex.riderapp.networking.model.rideoptions.RideOptionDto
import com.selrobex.riderapp.networking.model.rideoptions.ServiceHoursDto
import com.selrobex.riderapp.networking.model.rideoptions.TimeslotsDto
import com.selrobex.riderapp.networking.response.RideOptionsResponse
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

fun toRideOptionsResult(
    response: RideOptionsResponse,
    request: RideOptionsRequest,
    clock: TimeSource
): RideOptionsResult {
    val result: RideOptionsResult

    // The error branch ignores any commutes in the payload, and a code that toErrorReason cannot
    // map throws instead of returning a result.
    if (response.isError) {
        val timestamp = clock.currentTimeMillis()
        val errorReason: ErrorReason = response.toErrorReason()

        result = RideOptionsResult.RideOptionsError(timestamp, errorReason)
    } else {

        // A non-error response must carry data; a null payload here throws NullPointerException.
        val data = response.data!!

        val commutes: List<CommuteOption> = data.commutes.map { commute ->
            val domainCommute = toCommute(commute)
            val rideOptions = commute.rideOptions.map {
                // Any Custom time slot marks the option as scheduled, and every option of a
                // commute shares that commute's duration.
                toRideOption(
                    it,
                    request.timeSlot != RideTimeOption.Immediate,
                    request.isWav,
                    domainCommute.durationMs
                )
            }

            CommuteOption(domainCommute, rideOptions, request.isWav)
        }

        // Immediate always comes first: a payload with two timestamps yields Immediate followed by
        // two Custom slots, and missing timeslots yield Immediate alone.
        val timeOptions = listOf<RideTimeOption>(RideTimeOption.Immediate) + data.timeslots.toTimeSlots()

        val timestamp = clock.currentTimeMillis()

        result = RideOptionsResult.RideOptionsExtra(commutes, timeOptions, timestamp, request.isWav)
    }

    return result
}

private fun TimeslotsDto?.toTimeSlots(): List<RideTimeOption> {

    return when (this) {
        null -> emptyList()
        else -> {
            // All timestamps share the one time zone given with the slots, so each Custom slot
            // carries a DateTime in that zone.
            val chariotTimeZone = DateTimeZone.forID(this.timezone)

            this.timestamps.map { timestamp ->
                val chariotDateTime = DateTime(timestamp.secondsToMillis(), chariotTimeZone)

                RideTimeOption.Custom(chariotDateTime)
            }
        }
    }
}

private fun toRideOption(
    it: RideOptionDto,
    isScheduled: Boolean,
    wav: Boolean,
    durationMs: Long
): RideOption {

    val id = it.id

    val driverImage = it.driver?.picture

    // A chariot exists only when the DTO has one; its eta-pickup time is the same value computed
    // for pickup below.
    val chariot = it.chariot?.let { chariotDto ->
        Chariot(
            rideOptionId = id,
            chariotId = chariotDto.id,
            latLng = LatLng(chariotDto.latitude, chariotDto.longitude),
            heading = chariotDto.heading,
            etaPickup = toLocation(it.pickup)
        )
    }

    val pickup = toLocation(it.pickup)
    val dropoff = toLocation(it.dropoff)

    val price = RideOption.Price(
        amount = it.price.amount.toBigDecimal(),
        currencySymbol = it.price.currency,
        userHasValidPass = it.price.hasValidPass,
        userHasSufficientBalance = it.price.hasSufficientBalance
    )

    // Capacity is inverted: true gives isFull false, and false gives isFull true.
    val isFull =
        it.capacity?.let { has_seats -> !has_seats } ?: false // missing field is not full

    return RideOption(id, driverImage, chariot, pickup, dropoff, isScheduled, price, wav, durationMs, isFull)
}

/**
 * Yields a DateTime only when both eta and timezone are present; if either is missing the result
 * is null.
 */
private fun toLocation(rideLocationDto: RideLocationDto): DateTime? {
    return when {
        rideLocationDto.eta != null && rideLocationDto.timezone != null ->
            DateTime(
                rideLocationDto.eta.secondsToMillis(),
                DateTimeZone.forID(rideLocationDto.timezone)
            )
        else -> null
    }
}

fun toLegs(
    legsDto: List<LegsItemDto>,
    commuteColor: Int?,
    enterpriseRoute: Boolean,
    wav: Boolean
): Legs {
    // Legs are positional: index 0 runs origin to pickup, 1 pickup to dropoff and 2 dropoff to
    // destination, and only the middle leg is marked as riding. A list of two legs, for example,
    // throws IllegalStateException.
    return if (legsDto.size != 3) {
        throw IllegalStateException("Legs list should have exactly 3 items")
    } else {
        Legs(
            isEnterpriseRoute = enterpriseRoute,
            routeColor = commuteColor,
            originToPickup = toLeg(legsDto[0], wav, false),
            pickupToDropoff = toLeg(legsDto[1], wav, true),
            dropoffToDestination = toLeg(legsDto[2], wav, false)
        )
    }
}

private fun toLeg(legsItemDto: LegsItemDto, wav: Boolean, isRiding: Boolean): Leg {
    // A missing polyline decodes to an empty list of points.
    val polyline: String = legsItemDto.polyline.orEmpty()

    return Leg(
        duration = legsItemDto.duration,
        mode = legsItemDto.mode.toLegMode(wav, isRiding),
        from = legsItemDto.from.toLegLocation(),
        to = legsItemDto.to.toLegLocation(),
        polyline = PolyUtil.decode(polyline)
    )
}

/**
 * Walking becomes WHEELCHAIR when wav is set, driving becomes RIDING only on the middle leg, and
 * any other mode string maps to UNKNOWN.
 */
private fun String.toLegMode(wav: Boolean, isRiding: Boolean): Leg.TravelMode {
    return when (this) {
        "walking" -> if (wav) Leg.TravelMode.WHEELCHAIR else Leg.TravelMode.WALKING
        "driving" -> if (isRiding) Leg.TravelMode.RIDING else Leg.TravelMode.DRIVING
        else -> Leg.TravelMode.UNKNOWN
    }
}

/**
 * The DTO's name and description fill the location's name and description.
 */
private fun LegsLocationDto.toLegLocation(): Leg.Location {
    return Leg.Location(
        LatLng(latitude, longitude),
        name = name,
        description = description
    )
}

/**
 * Each known code returns early from inside let; a null or unrecognized code falls through to the
 * exception. A null message defaults to the code text, so a full error with no message gets the
 * message full.
 */
private fun RideOptionsResponse.toErrorReason(): ErrorReason {
    this.code?.let {
        when (it) {
            "no_chariots" -> {
                val message = this.message ?: "no_chariots"
                return ErrorReason.NoChariotsError(message, this.data?.serviceHours?.toServiceHours())
            }
            "full" -> {
                val message = this.message ?: "full"
                return ErrorReason.FullError(message, this.data?.serviceHours?.toServiceHours())
            }
            "out_of_service" -> {
                val message = this.message ?: "out_of_service"
                // Unlike full and no-chariots, where service hours are optional, out-of-service
                // requires them and throws if they are absent.
                val serviceHours = this.data?.serviceHours?.toServiceHours()
                    ?: throw IllegalArgumentException("Response is missing service hours")
                return ErrorReason.OutOfServiceError(message, serviceHours)
            }
            "unserviceable" -> return ErrorReason.UnserviceableError(this.message ?: "unserviceable")
            else -> {}
        }
    }

    throw IllegalArgumentException("Unexpected error code from server. Code=${this.code}; Message=${this.message}")
}

/**
 * Both bounds are read as seconds and placed in the DTO's time zone.
 */
private fun ServiceHoursDto.toServiceHours(): ServiceHours {
    val chariotTimeZone = DateTimeZone.forID(timezone)

    return ServiceHours(
        from = DateTime(from.secondsToMillis(), chariotTimeZone),
        to = DateTime(to.secondsToMillis(), chariotTimeZone)
    )
}
