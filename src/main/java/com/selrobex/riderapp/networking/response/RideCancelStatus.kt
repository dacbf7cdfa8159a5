/*
 * Gson-mapped cancellation result: whether the ride was canceled, plus the ride itself when it is
 * provided.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.models.serialized.Ride
import com.google.gson.annotations.SerializedName

class RideCancelStatus(
    @SerializedName("canceled") val isCanceled: Boolean,
    @SerializedName("ride") val ride: Ride?
)
