/*
 * Groups a day's service into an optional morning block and an optional afternoon block and builds
 * display text and time-of-day checks from them. The formatting methods build one
 * DateTimeFormatter from the TimeFormatter's pattern, pass it to each block's format, and join
 * whichever blocks returned text. The checks prefer one block and fall back to the other,
 * returning null when no block can answer. Equality and hashing follow the two blocks.
 */
package com.selrobex.riderapp.models.serialized

import android.content.res.Resources
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.util.TimeFormatter
import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

@RealmClass
open class DayServiceHours @JvmOverloads constructor(@SerializedName("am") var am: ContinousServiceHours? = null,
                      @SerializedName("pm") var pm: ContinousServiceHours? = null) : RealmModel {

    /**
     * Joins the present ranges with a newline. When is24_hr is false, each range gets the zone's
     * short name at now in parentheses. If neither block yields text, the result is an empty
     * string.
     */
    fun formatForLeftNav(resources: Resources, now: DateTime, systemPreferencesProvider: TimeFormatter, is24_hr: Boolean): String {
        val formatter = DateTimeFormat.forPattern(systemPreferencesProvider.getTimeFormat(resources))
        // A block with a missing start or end formats to null and is handled like an absent block.
        val amString = am?.format(resources, now, systemPreferencesProvider, formatter)
        val pmString = pm?.format(resources, now, systemPreferencesProvider, formatter)
        val tzAbbrev = now.getZone().getShortName(now.millis)

        return if (amString != null && pmString != null) {
            if (is24_hr) {
                amString + "\n" + pmString
            } else {
                amString + " ($tzAbbrev)" + "\n" + pmString + " ($tzAbbrev)"
            }
        } else if (amString != null) {
            if (is24_hr) {
                amString
            } else {
                amString + " ($tzAbbrev)"
            }
        } else if (pmString != null) {
            if (is24_hr) {
                pmString
            } else {
                pmString + " ($tzAbbrev)"
            }
        } else {
            ""
        }

    }

    /**
     * Ranges are printed against startOfService rather than now, and only the first range gets the
     * day prefix. When is24_hr is true, the service_returns strings are used instead of the
     * service_hours ones. Returns null when neither block yields text.
     */
    fun formatForOverlay(resources: Resources, now: DateTime, systemPreferencesProvider: TimeFormatter, is24_hr: Boolean, startOfService: DateTime): String? {
        val formatter = DateTimeFormat.forPattern(systemPreferencesProvider.getTimeFormat(resources))
        val dayFormatter = DateTimeFormat.forPattern(resources.getString(R.string.booking_day_format))
        val amString = am?.format(resources, startOfService, systemPreferencesProvider, formatter)
        val pmString = pm?.format(resources, startOfService, systemPreferencesProvider, formatter)
        // Prefix the service day when the start lies far enough ahead.
        val appendDay = now.plusDays(1).isBefore(startOfService)

        // For example, with now at Monday 18:00, a startOfService of Wednesday 07:00 gets the day
        // prefix because Tuesday 18:00 is earlier. A startOfService of Tuesday 07:00 does not get
        // it.
        return if (amString != null && pmString != null) {
            val finalString = if (appendDay) {
                "${dayFormatter.print(startOfService)} $amString"
            } else {
                amString
            }

            if (is24_hr) {
                resources.getString(R.string.service_returns_x_and_y, finalString, pmString)
            } else {
                resources.getString(R.string.service_hours_x_and_y, finalString, pmString)
            }
        } else if (amString != null) {
            val finalString = if (appendDay) {
                "${dayFormatter.print(startOfService)} $amString"
            } else {
                amString
            }

            if (is24_hr) {
                resources.getString(R.string.service_returns_x, finalString)
            } else {
                resources.getString(R.string.service_hours_x, finalString)
            }
        } else if (pmString != null) {
            val finalString = if (appendDay) {
                "${dayFormatter.print(startOfService)} $pmString"
            } else {
                pmString
            }

            if (is24_hr) {
                resources.getString(R.string.service_returns_x, finalString)
            } else {
                resources.getString(R.string.service_hours_x, finalString)
            }
        } else {
            null
        }
    }

    /**
     * Asks the morning block whenever it exists, even if its start is null, and asks the afternoon
     * block only when there is no morning block.
     */
    fun isBeforeService(dateTime: DateTime): Boolean? {
        val amHours = am
        if (amHours != null) {
            return amHours.isBeforeService(dateTime)
        }
        return pm?.isBeforeService(dateTime)
    }

    /**
     * Null unless both blocks exist. A null answer from either block counts as false, so a missing
     * am end or pm start gives false.
     */
    fun isBetweenService(now: DateTime): Boolean? {
        return if (am != null && pm != null) {
            am?.isAfterService(now) == true && pm?.isBeforeService(now) == true
        } else {
            null
        }
    }

    /**
     * Mirrors isBeforeService: the afternoon block decides whenever it exists.
     */
    fun isAfterService(dateTime: DateTime): Boolean? {
        val pmHours = pm
        if (pmHours != null) {
            return pmHours.isAfterService(dateTime)
        }
        return am?.isAfterService(dateTime)
    }

    /**
     * True whenever a block is present, even if its start and end are both null.
     */
    fun hasAvailableHours() = am != null || pm != null

    fun startOfService(currentTime: DateTime): DateTime? {
        // Falls back to pm's start both when am is absent and when am has no start.
        val serviceStartTime = am?.start ?: pm?.start

        return serviceStartTime?.let { getMomentFromSecondOfDay(currentTime, it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DayServiceHours) return false

        // Relies on ContinousServiceHours equality, which compares start and end.
        if (am != other.am) return false
        if (pm != other.pm) return false

        return true
    }

    override fun hashCode(): Int {
        var result = am?.hashCode() ?: 0
        result = 31 * result + (pm?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "DayServiceHours(am=$am, pm=$pm)"
}
