/*
 * Holds an optional display name with map coordinates, parcelled by hand so RideOptionsRequest can
 * embed two of them inline in its own parcel.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

data class Place(
    val name: String?,
    val latLng: LatLng
) : Parcelable {

    override fun toString() = "NamedLocation(name=$name, latLng=$latLng)"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        latLng.writeToParcel(dest, 0)
    }

    class NamedLocationCreator : Parcelable.Creator<Place> {
        /**
         * Reads in the same order as writeToParcel: the nullable name string first, then the
         * LatLng through its own creator.
         */
        override fun createFromParcel(parcel: Parcel): Place {
            return Place(
                name = parcel.readString(),
                latLng = LatLng.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Place?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField val CREATOR = NamedLocationCreator()
    }
}
