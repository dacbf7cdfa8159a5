/*
 * Booking outcomes: acceptance, no booking, or one of four failures, each failure carrying the
 * rideOptionId it concerns.
 */
package com.selrobex.riderapp.dynamic.rideoption

sealed class BookingResult {
    data class BookingUnexpectedError(val rideOptionId: Long) : BookingResult()
    data class BookingOptionExpired(val rideOptionId: Long) : BookingResult()
    data class BookingInsufficientFunds(val rideOptionId: Long) : BookingResult()
    data class BookingFull(val rideOptionId: Long) : BookingResult()
    object BookingAccepted : BookingResult()
    object BookingNone : BookingResult()
}
