/*
 * Gson-mapped list of past rides read from the tickets key; it is null when that key is absent.
 */
package com.selrobex.riderapp.networking.response

import com.selrobex.riderapp.networking.model.PastRide
import com.google.gson.annotations.SerializedName

data class PastRideResponse(
    @SerializedName("tickets") val data: List<PastRide>?
)
