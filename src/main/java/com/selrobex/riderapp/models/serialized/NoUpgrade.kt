package com.selrobex.riderapp.models.serialized

import android.os.Parcel
import android.os.Parcelable

/**
 * The client is up to date: no upgrade is offered. It carries no data, so the parcel is empty.
 */
class NoUpgrade : ClientVersionStatus() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoUpgrade> {
        override fun createFromParcel(parcel: Parcel): NoUpgrade {
            return NoUpgrade()
        }

        override fun newArray(size: Int): Array<NoUpgrade?> {
            return arrayOfNulls(size)
        }
    }
}
