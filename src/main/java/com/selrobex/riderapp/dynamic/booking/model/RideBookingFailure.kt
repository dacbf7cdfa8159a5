package com.selrobex.riderapp.dynamic.booking.model

import com.selrobex.riderapp.dynamic.error.DynamicLoadException

/**
 * Exception indicating a booking failure.
 */
class RideBookingFailure(
    /** Error with booking  */
    val error: BookingError
) : DynamicLoadException()
