/*
 * Parcelable client-version status telling the user an upgrade exists, with a message, a URL and
 * whether it is required. writeToParcel and CREATOR must read and write the same fields in the
 * same order: message, url, then the flag as an int.
 */
package com.selrobex.riderapp.models.serialized

import android.os.Parcel
import android.os.Parcelable

data class UpgradeAvailable(
    val message: String,
    val url: String,
    val isRequired: Boolean
): ClientVersionStatus() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(url)
        // Parcels have no boolean writer here, so the flag travels as 1 or 0.
        parcel.writeInt(if (isRequired) { 1 } else { 0 })
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpgradeAvailable> {
        /**
         * The !! calls throw if either string was written as null, so both must be non-null when
         * parcelled.
         */
        override fun createFromParcel(parcel: Parcel): UpgradeAvailable {
            return UpgradeAvailable(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<UpgradeAvailable?> {
            return arrayOfNulls(size)
        }
    }
}
