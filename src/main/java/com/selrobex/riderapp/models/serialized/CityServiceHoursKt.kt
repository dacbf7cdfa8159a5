/*
 * Sets now's time of day from a count of seconds since midnight while keeping its date and zone,
 * so 3725 becomes 01:02:05.000. Counts of 86400 or more yield an hour that Joda rejects.
 */
@file:JvmName("CityServiceHoursKt")

package com.selrobex.riderapp.models.serialized

import org.joda.time.DateTime

import java.util.concurrent.TimeUnit

fun getMomentFromSecondOfDay(now: DateTime, secondsOfDay: Long): DateTime {
  val hours = TimeUnit.SECONDS.toHours(secondsOfDay)
  val remaining = secondsOfDay - TimeUnit.HOURS.toSeconds(hours)

  val minutes = TimeUnit.SECONDS.toMinutes(remaining)
  val remainingSeconds = remaining - TimeUnit.MINUTES.toSeconds(minutes)

  return now.withHourOfDay(hours.toInt()).withMinuteOfHour(minutes.toInt()).withSecondOfMinute(remainingSeconds.toInt()).withMillisOfSecond(0)
}
