/*
 * Models one continuous block of service time as nullable start and end values counted in seconds
 * into a day. Each check turns a stored value into a moment through getMomentFromSecondOfDay,
 * using the passed time as the reference, then compares or prints it with Joda-Time. Equality and
 * hashing depend only on the two fields.
 */
package com.selrobex.riderapp.models.serialized

import android.content.res.Resources
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.MainApplication
import com.selrobex.riderapp.dynamic.util.ContextSystemPreferences
import com.selrobex.riderapp.dynamic.util.TimeFormatter
import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.RealmClass
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Timestamps measure seconds of a day: `hour*60*60 + minute*60`
 */
@RealmClass
open class ContinousServiceHours @JvmOverloads constructor(@SerializedName("start") var start: Long? = null, @SerializedName("end") var end: Long? = null) : RealmModel {

    /**
     * Returns null unless both ends are set; otherwise it prints each end with the formatter and
     * fills both into the time_range string. The default formatter is built from
     * systemPreferencesProvider, so passing only a provider also changes the pattern.
     */
    fun format(resources: Resources, now: DateTime, systemPreferencesProvider: TimeFormatter = ContextSystemPreferences(MainApplication.getInstance()), timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern(systemPreferencesProvider.getTimeFormat(resources))): String? {
        if (start != null && end != null) {
            val serviceStart = getMomentFromSecondOfDay(now, start!!)
            val serviceEnd = getMomentFromSecondOfDay(now, end!!)

            return resources.getString(R.string.time_range, timeFormatter.print(serviceStart), timeFormatter.print(serviceEnd))
        }
        return null
    }

    /**
     * Both bounds are exclusive, so a moment exactly at start or end is not inside. A missing
     * bound gives false.
     */
    fun contains(now: DateTime) = if (start == null || end == null) {
        false
    } else {
        val serviceStart = getMomentFromSecondOfDay(now, start!!)
        val serviceEnd = getMomentFromSecondOfDay(now, end!!)

        now.isAfter(serviceStart) && now.isBefore(serviceEnd)
    }
    /**
     * This and isAfterService return null rather than false when the bound they need is unset, so
     * callers must handle null as well as true and false.
     */
    fun isBeforeService(now: DateTime) = start?.let { now.isBefore(getMomentFromSecondOfDay(now, it)) }

    fun isAfterService(now: DateTime) = end?.let { now.isAfter(getMomentFromSecondOfDay(now, it)) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContinousServiceHours) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start ?: 0L
        // The arithmetic runs in Long and is then truncated by toInt. For example, start 28800
        // (8:00) and end 61200 (17:00) give 31*28800+61200 = 954000.
        result = 31 * result + (end ?: 0L)
        return result.toInt()
    }

    override fun toString(): String {
        // Reads the current clock, so the printed moments change between calls while the raw
        // fields stay the same.
        val now = DateTime()
        val startMoment = start?.let { getMomentFromSecondOfDay(now, it) }
        val endMoment = end?.let { getMomentFromSecondOfDay(now, it) }
        return "ContinousServiceHours(start=${start}, end=${end}) ($startMoment to $endMoment)"
    }
}
