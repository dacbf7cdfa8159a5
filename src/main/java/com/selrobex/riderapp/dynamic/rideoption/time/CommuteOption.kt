/*
 * Pairs a commute with the ride options it offers and a wheelchair-access flag.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CommuteOption(
    val commute: Commute,
    val rideOptions: List<RideOption>,
    val isWav: Boolean
) : Parcelable
