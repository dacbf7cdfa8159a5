package com.selrobex.riderapp.dynamic.booking.model

import com.selrobex.riderapp.models.serialized.Ride

/**
 * POJO for status of a [Ride] booking.
 */
data class BookedRideStatus(

    /** Unique ID of ride */
    val rideId: Long,

    /** Whether or not booking is active */
    val isActive: Boolean,

    /** Ride, if available */
    val ride: Ride? = null
)
