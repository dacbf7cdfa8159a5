/*
 * Builds the pickup text for a ten-minute window starting at the given time. The start is printed
 * with a full pattern and the end with the TimeFormatter's time pattern. By default the
 * application, its resources and the system preferences are used, and callers may pass their own.
 */
package com.selrobex.riderapp.dynamic.util

import android.app.Application
import android.content.res.Resources
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.MainApplication
import com.selrobex.riderapp.dynamic.enums.isPm

fun formatPickupTime(
		from: org.joda.time.DateTime,
		application: Application = MainApplication.getInstance(),
		resources: Resources = application.resources,
		systemPreferencesProvider: TimeFormatter = ContextSystemPreferences(application)
): String {
	// End of the pickup window
	val endDate = from.plusMinutes(10)
	val fullFormatterRes =
			when {
				systemPreferencesProvider.is24HourClock() -> R.string.booking_time_format_24_h_clock
				// On a 12-hour clock the start shows its period only when isPm differs between the
				// start and the end of the window.
				from.isPm != endDate.isPm -> R.string.booking_time_format_12_h_clock
				else -> R.string.booking_time_format_12_h_clock_no_period
			}
	val fullFormatter = org.joda.time.format.DateTimeFormat.forPattern(resources.getString(fullFormatterRes))
	val timeFormatter = org.joda.time.format.DateTimeFormat.forPattern(systemPreferencesProvider.getTimeFormat(resources))
	return resources.getString(
			R.string.pickup_at_x_y,
			fullFormatter.print(from),
			timeFormatter.print(endDate)
	)
}
