/*
 * Maps day ordinals 1 (Monday) through 7 (Sunday) to localized string resources.
 */
package com.selrobex.riderapp.dynamic.util

import android.content.Context
import com.selrobex.riderapp.R

object DayOfWeekNames {
    private val dayNames: Map<Int, Int> = mapOf(
            1 to R.string.day_of_week_monday,
            2 to R.string.day_of_week_tuesday,
            3 to R.string.day_of_week_wednesday,
            4 to R.string.day_of_week_thursday,
            5 to R.string.day_of_week_friday,
            6 to R.string.day_of_week_saturday,
            7 to R.string.day_of_week_sunday
    )

    fun getDayName(context: Context, dayOfWeek: Int): String {
        val resId = dayNames[dayOfWeek]
        return when (resId) {
            // Any ordinal outside 1–7, such as 0 from a zero-based index, throws instead of
            // yielding a name.
            null -> throw IllegalArgumentException("Unknown day of week ordinal $dayOfWeek")
            else -> context.getString(resId)
        }
    }
}
