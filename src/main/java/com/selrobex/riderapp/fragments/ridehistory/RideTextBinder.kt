/*
 * Static helpers, marked JvmStatic for generated binding code, that fill a ride row's text views:
 * the ride time in the device's 12- or 24-hour style, a status label, the trip id text and the
 * fare. bindStatus and bindFare split the work, so PASS and FREE rides show their label only in
 * the fare.
 */
package com.selrobex.riderapp.fragments.ridehistory

import android.text.format.DateFormat
import android.widget.TextView
import com.selrobex.riderapp.R
import com.selrobex.riderapp.networking.model.City
import com.selrobex.riderapp.networking.model.PastRide
import com.selrobex.riderapp.util.FormatUtils
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

object RideTextBinder {
    @JvmStatic
    fun bindDate(textView: TextView, pastRide: PastRide) {
        // The device's clock setting picks the pattern, for example a time shown as 14:05 or as
        // 2:05 PM.
        val pattern = if(DateFormat.is24HourFormat(textView.context)) "MMM dd, HH:mm" else "MMM dd, h:mm a"
        val format = SimpleDateFormat(pattern)
        // A new GregorianCalendar carries the device's default time zone, so times show in local
        // time.
        format.timeZone = GregorianCalendar().timeZone
        // The ride time is in seconds, so 90 becomes 90000 milliseconds before formatting.
        val formatted = format.format(TimeUnit.SECONDS.toMillis(pastRide.time.toLong()))
        textView.text = formatted ?: ""
    }

    @JvmStatic
    fun bindStatus(textView: TextView, pastRide: PastRide) {
        // A cancelled ride shows the canceled label whatever its payment summary; PASS and FREE
        // get empty text.
        if(pastRide.cancelled) textView.text = textView.context.getString(R.string.canceled)
        else if(pastRide.paymentSummary != PastRide.PaymentSummary.PASS && pastRide.paymentSummary != PastRide.PaymentSummary.FREE) textView.text = textView.context.getString(pastRide.paymentSummary.label)
        else textView.text = ""
    }

    @JvmStatic
    fun bindTripId(textView: TextView, pastRide: PastRide) {
        textView.text = textView.context.getString(R.string.trip_id, pastRide.tripId)
    }

    @JvmStatic
    fun bindFare(textView: TextView, pastRide: PastRide, city: City?) {
        // FREE and PASS are checked before the city, so they show even without a city; a cancelled
        // ride with a city shows a price of 0.0, and with no city the text is empty.
        textView.text = when {
            pastRide.paymentSummary == PastRide.PaymentSummary.FREE -> textView.context.getString(R.string.free)
            pastRide.paymentSummary == PastRide.PaymentSummary.PASS -> textView.context.getString(R.string.pass)
            city != null -> {
                val price = if(pastRide.cancelled) 0.0 else pastRide.price
                FormatUtils.formatPrice(price, city, true)
            }
            else -> ""
        }
    }
}
