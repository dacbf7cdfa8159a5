/*
 * Represents the outcome of a ride-options query, stamped with a creation time in milliseconds.
 * The success case holds commute options and time slots, and the error case holds an ErrorReason.
 * Only the success case is Parcelable, so its write and read order must match field for field.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcel
import android.os.Parcelable

sealed class RideOptionsResult {

    /**
     * Declared on the base type so the creation time of any result can be read without checking
     * which case it is.
     */
    abstract val createdAtMs: Long

    data class RideOptionsExtra(
        val commutes: List<CommuteOption>,
        val timeSlots: List<RideTimeOption>,
        override val createdAtMs: Long,
        val isForWav: Boolean,
    ) : RideOptionsResult(), Parcelable {

        override fun toString() =
            "Success(commutes=$commutes, timeSlots=$timeSlots, createdAtMs=$createdAtMs, isForWav=$isForWav)"

        override fun describeContents(): Int = 0

        /**
         * Each list is written as its size followed by its items. Commutes and time slots go
         * through writeParcelable, which records the class so readParcelable can rebuild
         * the right type.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(commutes.size)
            commutes.map { commute -> dest.writeParcelable(commute, /* flags = */ 0) }
            dest.writeInt(timeSlots.size)
            timeSlots.map { timeSlot -> dest.writeParcelable(timeSlot, flags) }
            dest.writeLong(createdAtMs)
            dest.writeInt(if (isForWav) 1 else 0)
        }

        class RideOptionsSuccessCreator : Parcelable.Creator<RideOptionsExtra> {
            override fun createFromParcel(parcel: Parcel): RideOptionsExtra {
                // For example, two commutes and three slots are read back as 2, two commute
                // parcels, 3, three slot parcels, and then the timestamp and the flag.
                val commutesSize = parcel.readInt()
                val commutes = mutableListOf<CommuteOption>().apply {
                    repeat(commutesSize) {
                        // Items come from a list of non-null values, so this assertion only fails
                        // on a parcel that writeToParcel did not produce.
                        add(parcel.readParcelable(CommuteOption::class.java.classLoader)!!)
                    }
                }
                val timeSlotsSize = parcel.readInt()
                val timeSlots = mutableListOf<RideTimeOption>().apply {
                    repeat(timeSlotsSize) {
                        add(parcel.readParcelable(RideOptionsExtra::class.java.classLoader)!!)
                    }
                }
                return RideOptionsExtra(
                    commutes = commutes,
                    timeSlots = timeSlots,
                    createdAtMs = parcel.readLong(),
                    isForWav = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<RideOptionsExtra?> {
                return arrayOfNulls(size)
            }
        }
        companion object {
            @JvmField val CREATOR = RideOptionsSuccessCreator()
        }
    }

    /**
     * This case is not Parcelable, unlike the success case, so an error result cannot be put in a
     * bundle as it is.
     */
    data class RideOptionsError(
        override val createdAtMs: Long,
        val reason: ErrorReason
    ) : RideOptionsResult() {
        override fun toString() = "Error(createdAtMs=$createdAtMs, reason=$reason)"
    }
}
