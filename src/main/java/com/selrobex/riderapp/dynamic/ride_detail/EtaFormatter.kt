/*
 * Turns an optional ETA timestamp into localized pickup or dropoff text, measuring the gap from
 * the clock's corrected time in its default zone. Both public methods show a "now" string below
 * one minute and otherwise share formatMinutes.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.res.Resources
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.minutesUntil
import com.selrobex.riderapp.dynamic.util.TimeSource
import org.joda.time.DateTime

class EtaFormatter(
    private val resources: Resources,
    private val clock: TimeSource
) {
    fun formatPickupEta(etaTimestamp: Long?) : String {
        val now = DateTime(clock.correctedTimeMillis, clock.defaultTimeZone)
        // A null timestamp counts as zero minutes, so it falls through to the arriving-now text.
        val minutesAway = etaTimestamp?.let { it.minutesUntil(now) } ?: 0
        return if (minutesAway < 1)
            resources.getString(R.string.arriving_now)
        else
            formatMinutes(minutesAway)
    }

    fun formatDropoffEta(etaTimestamp: Long?) : String {
        val now = DateTime(clock.correctedTimeMillis, clock.defaultTimeZone)
        val minutesAway = etaTimestamp?.let { it.minutesUntil(now) } ?: 0
        return if (minutesAway < 1)
            resources.getString(R.string.dropoff_now)
        else
            resources.getString(R.string.dropoff_time_x, formatMinutes(minutesAway).toLowerCase())
    }

    private fun formatMinutes(minutesAway : Int) : String {
        // Callers pass only values of at least 1. For 125 this gives 2 hours and 5 minutes, so the
        // combined string; 120 gives the hours-only string and 45 the minutes-only one.
        val hours = minutesAway / 60
        val minutes = minutesAway % 60
        return when {
            hours > 0 && minutes < 1 -> resources.getString(R.string.in_x_hr, hours)
            hours < 1 && minutes > 0 -> resources.getString(R.string.in_x_min, minutes)
            hours > 0 && minutes > 0 -> resources.getString(R.string.in_x_hr_y_min, hours, minutes)
            else -> ""
        }
    }
}
