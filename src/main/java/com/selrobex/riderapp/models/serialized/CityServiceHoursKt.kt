@file:JvmName("CityServiceHoursKt")

package com.selrobex.riderapp.models.serialized

import org.a.a.b_2

import java.util.concurrent.TimeUnit

/**
 * For example, 30600 seconds splits into hours 8, minutes 30 and seconds 0.
 */
fun getMomentFromSecondOfDay(now: b_2, secondsOfDay: Long): b_2 {
  val hours = TimeUnit.SECONDS.toHours(secondsOfDay)
  val remaining = secondsOfDay - TimeUnit.HOURS.toSeconds(hours)

  val minutes = TimeUnit.SECONDS.toMinutes(remaining)
  val remainingSeconds = remaining - TimeUnit.MINUTES.toSeconds(minutes)

  return now.pA(hours.toInt()).pB(minutes.toInt()).pC(remainingSeconds.toInt()).pD(0)
}
