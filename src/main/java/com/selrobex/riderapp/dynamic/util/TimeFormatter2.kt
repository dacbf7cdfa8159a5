/*
 * Turns ride time options and Joda date-times into display strings, choosing 24-hour or 12-hour
 * patterns from string resources through an injected check that runs again on every call.
 * formatTimeSlot sends custom options to formatDateTime and immediate ones to a fixed label.
 * formatDateTime uses a 12-hour pattern with the period, formatTime uses one without it, and
 * getAmPmLabel gives the period on its own.
 */
package com.selrobex.riderapp.dynamic.util

import android.content.Context
import android.text.format.DateFormat
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption

open class TimeFormatter2(
    context: Context,
    private val is24HourFormatProvider: (Context) -> Boolean
) {
    /**
     * Only the application context is kept, so a passed activity is not retained.
     */
    private val context: Context = context.applicationContext

    /**
     * This secondary constructor reads the system 24-hour setting each time a pattern is chosen.
     */
    constructor(context: Context) : this(
        context.applicationContext,
        { ctx -> DateFormat.is24HourFormat(ctx) }
    )

    open fun formatTimeSlot(timeSlot: RideTimeOption): String {
        return when (timeSlot) {
            is RideTimeOption.Custom -> formatDateTime(timeSlot.dateTime)
            is RideTimeOption.Immediate -> context.getString(R.string.ride_option_time_slot_now)
        }
    }

    private fun getFormatter(): org.joda.time.format.DateTimeFormatter {
        val format2HourClock =
            if (is24HourFormatProvider(context)) {
                R.string.booking_time_format_24_h_clock
            } else {
                R.string.booking_time_format_12_h_clock
            }
        return org.joda.time.format.DateTimeFormat.forPattern(context.getString(format2HourClock))
    }

    open fun formatDateTime(dateTime: org.joda.time.DateTime): String {
        return getFormatter().print(dateTime)
    }

    open fun formatTime(date: org.joda.time.DateTime): String {
        val patternRes =
            if (is24HourFormatProvider(context)) {
                R.string.booking_time_format_24_h_clock
            } else {
                R.string.booking_time_format_12_h_clock_no_period
            }
        val pattern = context.getString(patternRes)
        return org.joda.time.format.DateTimeFormat.forPattern(pattern).print(date)
    }

    open fun getAmPmLabel(date: org.joda.time.DateTime): String {
        // Hours 0 to 11 count as AM and 12 to 23 as PM, so noon reads PM.
        return if (date.getHourOfDay() < 12) {
            context.getString(R.string.am_caps)
        } else {
            context.getString(R.string.pm_caps)
        }
    }

}
