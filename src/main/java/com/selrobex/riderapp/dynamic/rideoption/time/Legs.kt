/*
 * Parcelable route split into three legs: origin to pickup, pickup to dropoff, and dropoff to
 * destination.
 */
package com.selrobex.riderapp.dynamic.rideoption.time

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Legs(
    val isEnterpriseRoute: Boolean,
    val routeColor: Int?,
    val originToPickup: Leg,
    val pickupToDropoff: Leg,
    val dropoffToDestination: Leg,
) : Parcelable
