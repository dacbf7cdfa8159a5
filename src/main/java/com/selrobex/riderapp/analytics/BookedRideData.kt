/*
 * Booking context that bookedRideEvent turns into conversion-screen, revenue, count and index
 * properties.
 */
package com.selrobex.riderapp.analytics

data class BookedRideData(
    val numberOfRideBooked: Int,
    val totalRevenue: Double,
    val conversionScreen: ConversionScreen,
    val commuteOptionIndex: Int,
    val indexOfRideInOption: Int,
) {
    enum class ConversionScreen {
        LIST,
        MAP,
        OTHER
    }
}
