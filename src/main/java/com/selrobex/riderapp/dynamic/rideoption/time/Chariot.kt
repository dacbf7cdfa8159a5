/*
 * Parcelable snapshot of one vehicle on a ride option, with its position, heading and a nullable
 * pickup ETA.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime

@Parcelize
data class Chariot(
    val rideOptionId: Long,
    val chariotId: String,
    val latLng: LatLng,
    val heading: Float,
    val etaPickup: DateTime?
) : Parcelable
