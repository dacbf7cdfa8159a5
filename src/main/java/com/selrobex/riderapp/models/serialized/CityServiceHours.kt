/*
 * Holds one city's weekly service hours as a Realm model keyed by cityId and read from JSON
 * through the Gson names: one optional DayServiceHours per weekday plus a zone ID.
 * serviceHoursForDay converts a moment into the service zone and picks that weekday's entry.
 * getNoServiceMessage and getServiceHoursSummary both build on it and hand the formatting to
 * DayServiceHours, passing the TimeFormatter along. equals, hashCode and toString all cover the
 * same nine fields.
 */
package com.selrobex.riderapp.models.serialized

import android.content.res.Resources

import com.selrobex.riderapp.dynamic.util.TimeFormatter
import com.google.gson.annotations.SerializedName

import io.realm.RealmModel
import io.realm.annotations.RealmClass
import io.realm.annotations.PrimaryKey

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

@RealmClass
open class CityServiceHours @JvmOverloads constructor(
    @PrimaryKey
    var cityId: Int = 0,
    @SerializedName("monday")
    var monday: DayServiceHours? = null,
    @SerializedName("tuesday")
    var tuesday: DayServiceHours? = null,
    @SerializedName("wednesday")
    var wednesday: DayServiceHours? = null,
    @SerializedName("thursday")
    var thursday: DayServiceHours? = null,
    @SerializedName("friday")
    var friday: DayServiceHours? = null,
    @SerializedName("saturday")
    var saturday: DayServiceHours? = null,
    @SerializedName("sunday")
    var sunday: DayServiceHours? = null,
    @SerializedName("timezone")
    var timeZoneId: String? = null
) : RealmModel {
  fun serviceHoursForDay(date: DateTime): DayServiceHours? {
    // Joda resolves a null timeZoneId to the default zone.
    val zone = DateTimeZone.forID(timeZoneId)
    // day of week (1 = monday ... 7 = sunday) in the service hours' time zone
    return when (if (date.getZone() == zone) date.dayOfWeek().get() else date.withZone(zone).dayOfWeek().get()) {
      1 -> monday
      2 -> tuesday
      3 -> wednesday
      4 -> thursday
      5 -> friday
      6 -> saturday
      7 -> sunday
      else -> null
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as CityServiceHours

    if (cityId != other.cityId) return false
    if (monday != other.monday) return false
    if (tuesday != other.tuesday) return false
    if (wednesday != other.wednesday) return false
    if (thursday != other.thursday) return false
    if (friday != other.friday) return false
    if (saturday != other.saturday) return false
    if (sunday != other.sunday) return false
    if (timeZoneId != other.timeZoneId) return false

    return true
  }

  /**
   * Folds the fields in the same order as equals with multiplier 31, and null days contribute 0,
   * so equal objects hash equally.
   */
  override fun hashCode(): Int {
    var result = cityId
    result = 31 * result + (monday?.hashCode() ?: 0)
    result = 31 * result + (tuesday?.hashCode() ?: 0)
    result = 31 * result + (wednesday?.hashCode() ?: 0)
    result = 31 * result + (thursday?.hashCode() ?: 0)
    result = 31 * result + (friday?.hashCode() ?: 0)
    result = 31 * result + (saturday?.hashCode() ?: 0)
    result = 31 * result + (sunday?.hashCode() ?: 0)
    result = 31 * result + (timeZoneId?.hashCode() ?: 0)
    return result
  }

  fun getNoServiceMessage(now: DateTime, resources: Resources, systemPreferencesProvider: TimeFormatter): String? {
    val zone = DateTimeZone.forID(timeZoneId)
    val nowInServiceTz = now.withZone(zone)
    // first day within the coming week whose service has not ended yet
    val nextServiceDay = generateSequence(nowInServiceTz) {
      it.plusDays(1).withTimeAtStartOfDay()
    }.take(7).firstOrNull {
      serviceHoursForDay(it)?.isAfterService(it) == false
    }
    // Both values are null when no day in the week qualifies, which makes the method return null.
    val serviceDate = nextServiceDay?.let { serviceHoursForDay(it) }
    val service = nextServiceDay?.let { serviceDate?.startOfService(it) }
    return if (serviceDate != null && service != null && nextServiceDay != null) {
      // True only when the next service day is still today in the service zone; a later day is
      // treated as after service when formatting.
      val displayInServiceTz = nextServiceDay.isBefore(nowInServiceTz.plusDays(1).withTimeAtStartOfDay())
      val beforeService = displayInServiceTz && serviceDate.isBeforeService(nowInServiceTz) == true
      val afterService = !displayInServiceTz || serviceDate.isAfterService(nowInServiceTz) == true
      val betweenService = displayInServiceTz && serviceDate.isBetweenService(nowInServiceTz) == true
      val formattedService = serviceDate.formatForOverlay(resources, now, systemPreferencesProvider, afterService, service)
      // When today is the service day but none of the three state checks answers true, no message
      // is shown.
      when {
        beforeService || afterService || betweenService -> {
          // The zone label is appended only when now.getZone() differs from the service zone.
          if (now.getZone() == zone) formattedService
          else "$formattedService (${zone?.getShortName(nextServiceDay.millis)})"
        }
        else -> null
      }
    } else null
  }

  fun getServiceHoursSummary(now: DateTime, resources: Resources, systemPreferencesProvider: TimeFormatter): String? {
    val zone = DateTimeZone.forID(timeZoneId)
    val nowInServiceHoursTz = now.withZone(zone)
    // True only when now.getZone() equals the service zone, despite the name.
    val applyDifferentForServiceTimeZone = now.getZone() == zone
    // The summary covers only today's entry in the service zone, and null hours give a null
    // summary.
    val serviceHours = serviceHoursForDay(nowInServiceHoursTz)
    return serviceHours?.formatForLeftNav(resources, nowInServiceHoursTz, systemPreferencesProvider, applyDifferentForServiceTimeZone)
  }

  override fun toString(): String {
    return "CityServiceHours(cityId=$cityId, monday=$monday, tuesday=$tuesday, wednesday=$wednesday, " +
        "thursday=$thursday, friday=$friday, saturday=$saturday, sunday=$sunday, timeZoneId=$timeZoneId)"
  }
}
