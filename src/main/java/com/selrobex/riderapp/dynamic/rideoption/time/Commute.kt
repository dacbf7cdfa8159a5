/*
 * Parcelable route for a commute, with its duration and the legs it is made of.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.TimeUnit

@Parcelize
data class Commute(
    val routeName: String,
    val commuteId: String,
    val color: Int?,
    val durationMs: Long,
    val pickupAddressName: String,
    val legs: Legs
) : Parcelable {

    /**
     * Truncates rather than rounds, so 119999 ms gives 1; it sits outside the constructor and is
     * recomputed from durationMs.
     */
    val durationMinutes = TimeUnit.MILLISECONDS.toMinutes(durationMs)
}
