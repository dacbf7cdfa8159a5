/*
 * Clock abstraction offering tick streams, time-zone updates and server-corrected time.
 */
package com.selrobex.riderapp.dynamic.util

import com.selrobex.riderapp.dynamic.enums.millisToSeconds
import io.reactivex.Observable
import org.joda.time.DateTimeZone
import java.util.Date

interface TimeSource {

    val tenSecondTicks: Observable<Long>

    fun getOneMinuteTicks(): Observable<Long>

    val timeZoneUpdates: Observable<DateTimeZone>

    val correctedTimeMillis: Long

    /**
     * Overriding currentTimeMillis also changes now. Both defaults read the raw device clock, not
     * correctedTimeMillis.
     */
    fun now(): Long = millisToSeconds(currentTimeMillis())

    val defaultTimeZone: DateTimeZone get() = DateTimeZone.getDefault()

    fun setServerTime(time: Date)

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun elapsedRealtime(): Long
}
