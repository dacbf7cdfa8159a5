/*
 * Gson-mapped record of one past ride. Helpers derive the ride's calendar year and map the raw
 * payment source string to a summary category whose label is a string resource id.
 */
package com.selrobex.riderapp.networking.model

import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.secondsToMillis
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class PastRide(
    @SerializedName(value = "bus_id") val busId: Int,
    @SerializedName(value = "cancelled") val cancelled: Boolean,
    @SerializedName(value = "cancelled_at") val cancellationTime: Int,
    @SerializedName(value = "used_at") val time: Int,
    @SerializedName(value = "charged_from") val paymentMethod: String,
    @SerializedName(value = "price") val price: Double,
    @SerializedName(value = "currency_code") val currencyCode: String,
    @SerializedName(value = "currency_symbol") val currencySymbol: String,
    @SerializedName(value = "trip_id") val tripId: Int
) {
    /**
     * The stored time goes through secondsToMillis into a Calendar in the device's default time
     * zone, so a ride near midnight on New Year's Eve can report different years in different
     * zones.
     */
    fun year(): Int =
        Calendar.getInstance().apply { timeInMillis = this@PastRide.time.toLong().secondsToMillis() }[Calendar.YEAR]
    
    /**
     * Only the four listed strings are recognised; any other value, such as "wallet", falls back
     * to CREDITS, as "credits" does.
     */
    val paymentSummary: PaymentSummary get() =
        when (paymentMethod) {
            "credits" -> PaymentSummary.CREDITS
            "corporate" -> PaymentSummary.CORPORATE
            "freerides" -> PaymentSummary.FREE
            "pass" -> PaymentSummary.PASS
            else -> PaymentSummary.CREDITS
        }
    
    enum class PaymentSummary(val label: Int) {
        CORPORATE(R.string.corporate), CREDITS(R.string.credit), PASS(R.string.pass), FREE(R.string.free)
    }
}
