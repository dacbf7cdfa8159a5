/*
 * Represents when a ride should start, either immediately or at a chosen DateTime, and makes it
 * Parcelable. It writes a one-byte tag, followed for Custom by epoch millis and the zone ID, and
 * CREATOR reads these back in the same order.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

sealed class RideTimeOption : Parcelable {
  data class Custom(val dateTime: DateTime) : RideTimeOption()
  object Immediate : RideTimeOption()

  /**
   * 0 - custom
   * 1 - immediate
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    when (this) {
      is Custom -> {
        parcel.writeByte(0)
        parcel.writeLong(dateTime.millis)
        val chronology = dateTime.getChronology()
        // The zone ID is written so that the DateTime rebuilt on read keeps its time zone, not
        // just the instant.
        parcel.writeString(chronology.getZone().toString())
      }
      is Immediate -> parcel.writeByte(1)
    }
  }

  override fun describeContents(): Int = 0

  @SuppressLint("ParcelCreator")
  companion object CREATOR : Parcelable.Creator<RideTimeOption> {
    override fun createFromParcel(parcel: Parcel): RideTimeOption = parcel.parseParcel()
    override fun newArray(size: Int): Array<RideTimeOption?> = arrayOfNulls(size)

    /**
     * Reads the tag first, and any byte other than 0 or 1 throws IllegalStateException through
     * error.
     */
    private fun Parcel.parseParcel(): RideTimeOption = when (val type = readByte()) {
      0.toByte() -> {
        val millis = readLong()
        val dateTimeZone = DateTimeZone.forID(readString())
        Custom(DateTime(millis, dateTimeZone))
      }
      1.toByte() -> Immediate
      else -> error("Unexpected type! $type")
    }
  }
}
