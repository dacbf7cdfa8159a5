/*
 * Supplies TimeFormatter with the device's 24-hour clock setting, read from the stored context,
 * and keeps the interface's default time-format lookup.
 */
package com.selrobex.riderapp.dynamic.util

import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat

class ContextSystemPreferences(private val applicationContext: Context) : TimeFormatter {

	override fun getTimeFormat(resources: Resources) = super.getTimeFormat(resources)

	override fun is24HourClock(): Boolean = DateFormat.is24HourFormat(applicationContext)

}
