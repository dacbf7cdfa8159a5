package com.selrobex.riderapp.dynamic.booking.model

/**
 * Rider's total booked ride statistics
 */
data class BookedRideStatistics(

    /** Total number of [Ride]s */
    val totalNumberOfRides: Int,

    /** Total amount of cost of all [Ride]s */
    val totalAmount: Double
)
