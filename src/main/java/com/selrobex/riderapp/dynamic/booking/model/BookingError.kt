/*
 * Lists the reasons a ride booking can fail, carried by RideBookingFailure.
 */
package com.selrobex.riderapp.dynamic.booking.model

enum class BookingError {
    OPTION_EXPIRED,
    INSUFFICIENT_FUNDS,
    FULL,
    USER_ALREADY_HAS_RIDE
}
