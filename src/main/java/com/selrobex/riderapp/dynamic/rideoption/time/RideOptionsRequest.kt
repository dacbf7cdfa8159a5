/*
 * Bundles the origin, destination, chosen time slot and WAV flag of a ride-options query into one
 * Parcelable. The two places are written inline with no class header, so the reader must call
 * Place.CREATOR twice in the same order. The time slot goes through writeParcelable, which records
 * its concrete type.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcel
import android.os.Parcelable

data class RideOptionsRequest(
    val from: Place,
    val to: Place,
    val timeSlot: RideTimeOption,
    val isWav: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        from.writeToParcel(dest, 0)
        to.writeToParcel(dest, 0)
        dest.writeParcelable(timeSlot, flags)
        // Booleans are stored as an int, 1 for true and 0 otherwise; the reader treats any nonzero
        // value as true.
        dest.writeInt(if (isWav) 1 else 0)
    }

    class RideOptionsRequestCreator : Parcelable.Creator<RideOptionsRequest> {
        override fun createFromParcel(parcel: Parcel): RideOptionsRequest {
            return RideOptionsRequest(
                from = Place.CREATOR.createFromParcel(parcel),
                to = Place.CREATOR.createFromParcel(parcel),
                timeSlot = parcel.readParcelable(RideOptionsRequest::class.java.classLoader)!!,
                isWav = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RideOptionsRequest?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR = RideOptionsRequestCreator()
    }
}
