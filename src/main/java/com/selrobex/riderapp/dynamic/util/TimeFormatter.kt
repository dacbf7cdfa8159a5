/*
 * Chooses the 12- or 24-hour booking time format string. Implementers decide only the clock style.
 */
package com.selrobex.riderapp.dynamic.util

import android.content.res.Resources
import com.selrobex.riderapp.R

interface TimeFormatter {

    fun is24HourClock(): Boolean

    fun getTimeFormat(resources: Resources): String =
            if (is24HourClock())
                resources.getString(R.string.booking_time_format_24_h_clock)
            else
                resources.getString(R.string.booking_time_format_12_h_clock)
}
