/*
 * Builds analytics events and property maps from rides, users and booking data, substituting "not
 * specified" for missing ride fields. The private ridePropertiesMap supplies the shared ride
 * properties (route, driver, vehicle, driver picture, ETA) to the basic, booked and cancellation
 * events, and bookedRideEvent adds conversion-screen, revenue, time and index entries to that map.
 * sendEvent reports one property map twice, as a params event and then as a super-properties
 * event.
 */
@file:JvmName("AnalyticsEvents")

package com.selrobex.riderapp.analytics

import com.selrobex.riderapp.models.serialized.Ride
import com.selrobex.riderapp.models.serialized.User
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Uses the shared ride properties, with the ETA stored under TIME_IN_ADVANCE.
 */
fun rideBasicEvent(eventName: AnalyticsTracker.EventName, ride: Ride): AnalyticsParamsEvent {
    val properties = ridePropertiesMap(ride)
    return AnalyticsParamsEvent(eventName, properties)
}

/**
 * isPickup chooses whether the stop name and description come from the pickup or the dropoff
 * location; a missing location or field becomes "not specified".
 */
fun rideEvent(eventName: AnalyticsTracker.EventName, ride: Ride, isPickup: Boolean): AnalyticsParamsEvent {
    val routeName = ride.routeName ?: "not specified"
    val stopName = (if (isPickup) ride.pickupLocation else ride.dropoffLocation)?.name ?: "not specified"
    val stopDescription =
        (if (isPickup) ride.pickupLocation else ride.dropoffLocation)?.description ?: "not specified"
    val params = hashMapOf<String, Any>(
        AnalyticsTracker.EventProperty.ROUTE_NAME.value to routeName,
        AnalyticsTracker.EventProperty.STOP_NAME.value to stopName,
        AnalyticsTracker.EventProperty.STOP_DESCRIPTION.value to stopDescription
    )
    return AnalyticsParamsEvent(eventName, HashMap(params))
}

fun bookedRideEvent(
    eventName: AnalyticsTracker.EventName,
    ride: Ride,
    bookedRideData: BookedRideData
): AnalyticsParamsEvent {
    val params = ridePropertiesMap(ride)
    // Each conversion screen maps to one PropertyValue, and OTHER maps to LIST_OTHER.
    when (bookedRideData.conversionScreen) {
        BookedRideData.ConversionScreen.MAP -> {
            params[AnalyticsTracker.EventProperty.CONVERSION_SCREEN.value] =
                AnalyticsTracker.PropertyValue.MAP_VIEW.value
        }

        BookedRideData.ConversionScreen.LIST -> {
            params[AnalyticsTracker.EventProperty.CONVERSION_SCREEN.value] =
                AnalyticsTracker.PropertyValue.LIST_VIEW.value
        }

        BookedRideData.ConversionScreen.OTHER -> {
            params[AnalyticsTracker.EventProperty.CONVERSION_SCREEN.value] =
                AnalyticsTracker.PropertyValue.LIST_OTHER.value
        }
    }
    // Booking count and revenue values are wrapped in AnalyticsPeople, unlike the other entries; a
    // ride without a price gives an empty-string revenue.
    params[AnalyticsTracker.RevenueProperty.NUMBER_OF_RIDES_BOOKED.value] =
        AnalyticsPeople(bookedRideData.numberOfRideBooked)
    params[AnalyticsTracker.RevenueProperty.TOTAL_REVENUE.value] = AnalyticsPeople(bookedRideData.totalRevenue)
    params[AnalyticsTracker.RevenueProperty.REVENUE.value] = AnalyticsPeople(ride.price?.amount ?: "")
    // Formatted as "h:mm a" in the US locale, for example "3:05 PM".
    params[AnalyticsTracker.EventProperty.TIME_OF_DAY.value] = currentTimeOfDay()
    params[AnalyticsTracker.EventProperty.INDEX_VALUE_OF_BOOKED_RIDE.value] = bookedRideData.indexOfRideInOption
    params[AnalyticsTracker.EventProperty.GROUP_NUMBER.value] = bookedRideData.commuteOptionIndex
    return AnalyticsParamsEvent(eventName, params)
}

fun inputMethodEvent(
    eventName: AnalyticsTracker.EventName,
    propertyValue: AnalyticsTracker.PropertyValue
): AnalyticsParamsEvent {
    val params = hashMapOf<String, Any>(
        AnalyticsTracker.EventProperty.INPUT_METHOD.value to propertyValue.value
    )
    return AnalyticsParamsEvent(eventName, params)
}

/**
 * Same ride properties as rideBasicEvent, but the ETA is stored under ETA_AT_TIME_OF_CANCELLATION.
 */
fun canceledBoardingPassEvent(ride: Ride): AnalyticsParamsEvent {
    val eventName = AnalyticsTracker.EventName.CANCELED_BOARDING_PASS
    val properties = ridePropertiesMap(ride, true)
    return AnalyticsParamsEvent(eventName, properties)
}

fun userProperties(user: User, market: String): HashMap<String, Any> {
    val properties = hashMapOf<String, Any>()
    properties[AnalyticsTracker.EventProperty.RIDER_ID.value] = user.id
    // A blank market leaves the MARKET key out entirely instead of storing an empty value.
    if (market.isNotBlank()) {
        properties[AnalyticsTracker.EventProperty.MARKET.value] = market
    }
    properties[AnalyticsTracker.EventProperty.WAV_USER_ID.value] = if (user.isWheelChairRequested) "Yes" else "No"
    properties[AnalyticsTracker.EventProperty.TYPE_OF_USER.value] = if (user.hasAnyEnterpriseRouteAccess()) {
        AnalyticsTracker.PropertyValue.ENTERPRISE.value
    } else {
        AnalyticsTracker.PropertyValue.COMMUTER.value
    }
    // createdAt is taken as epoch seconds and rendered by formatTimeSince.
    properties[AnalyticsTracker.EventProperty.AGE_OF_RIDER.value] = formatTimeSince(user.createdAt)
    return properties
}

/**
 * Returns a new map on each call, holding zero counts, TIME_NOT_PICKED and NOT_AVAILABLE as
 * starting values.
 */
fun rideOptionsShownProperties(): HashMap<String, Any> {
    val properties = hashMapOf<String, Any>()
    properties[AnalyticsTracker.EventProperty.NUMBER_OF_RIDE_OPTIONS_SHOWN.value] = 0
    properties[AnalyticsTracker.EventProperty.NUMBER_OF_CHARIOTS_FOR_THAT_RIDE_OPTION_SHOWN.value] = 0
    properties[AnalyticsTracker.EventProperty.PICKED_TIME.value] = AnalyticsTracker.PropertyValue.TIME_NOT_PICKED.value
    properties[AnalyticsTracker.EventProperty.RIDE_OPTIONS_ROUTES_SHOWN.value] =
        AnalyticsTracker.PropertyValue.NOT_AVAILABLE.value
    return properties
}

/**
 * Uses the literal key "ride_id" rather than an EventProperty; BOOKED_TRIP is the only event name
 * AppboyAnalyticsTracker forwards.
 */
fun bookedTripEvent(rideId: Long): AnalyticsParamsEvent {
    return AnalyticsParamsEvent(
        AnalyticsTracker.EventName.BOOKED_TRIP, hashMapOf<String, Any>(
            Pair("ride_id", rideId)
        )
    )
}

/**
 * Makes two separate track calls with the same map: first the params event, then the
 * super-properties event.
 */
fun sendEvent(analytics: AnalyticsTracker, eventName: AnalyticsTracker.EventName, eventProperties: HashMap<String, Any>) {
    analytics.track(AnalyticsParamsEvent(eventName, eventProperties))
    analytics.track(AnalyticsSuperPropertiesEvent(eventName, eventProperties))
}

// Approximates with 30-day months and 360-day years.
fun formatTimeSince(createdAtEpochSecond: Long): String {
    val nowEpochSecond = (System.currentTimeMillis() / 1000)
    val elapsedEpochSecond = nowEpochSecond - createdAtEpochSecond
    // Example: 400 days elapsed is 34,560,000 s; dividing by 31,104,000 gives 1 year, the
    // remaining 3,456,000 s gives 1 month of 2,592,000 s, and 864,000 s remains, giving 10 days. A
    // createdAt in the future gives negative components.
    val year = elapsedEpochSecond / (12 * 30 * 24 * 3600)
    val month = (elapsedEpochSecond % (12 * 30 * 24 * 3600)) / (30 * 24 * 3600)
    val day = (elapsedEpochSecond % (12 * 30 * 24 * 3600) % (30 * 24 * 3600)) / (24 * 3600)
    return "$year years, $month months, $day days"
}

private fun ridePropertiesMap(ride: Ride, isCancellation: Boolean = false): HashMap<String, Any> {
    val routeName = ride.routeName ?: "not specified"
    val driverName = ride.tracking?.driver?.name ?: "not specified"
    val vehicleNumber = ride.tracking?.vehicle?.id ?: "not specified"
    val hasDriverPicture = if (ride.tracking?.driver?.pictureUrl != null) "Yes" else "No"
    // Without a tracked pickup ETA, the ETA defaults to now, so the result is "0m".
    val pickupEta = ride.tracking?.pickup?.eta ?: TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    val eta = pickupEta - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    // Whole minutes, truncated: an ETA 900 s ahead gives "15m", 899 s gives "14m", and a past ETA
    // gives a negative count.
    val formattedEta = TimeUnit.SECONDS.toMinutes(eta).toString() + "m"
    // The ETA is stored under one of two keys, chosen by whether the event is a cancellation.
    val timeEventProperty = if (isCancellation) {
        AnalyticsTracker.EventProperty.ETA_AT_TIME_OF_CANCELLATION
    } else {
        AnalyticsTracker.EventProperty.TIME_IN_ADVANCE
    }

    return hashMapOf<String, Any>(
        AnalyticsTracker.EventProperty.ROUTE_NAME.value to routeName,
        AnalyticsTracker.EventProperty.DRIVER_NAME.value to driverName,
        AnalyticsTracker.EventProperty.CHARIOT_VEHICLE_NUMBER.value to vehicleNumber,
        AnalyticsTracker.EventProperty.HAS_DRIVER_PICTURE.value to hasDriverPicture,
        timeEventProperty.value to formattedEta
    )
}

fun currentTimeOfDay(): String {
    // Creates a new formatter on each call and uses the device's default time zone.
    return SimpleDateFormat("h:mm a", Locale.US).format(Date())
}
