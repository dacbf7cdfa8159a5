/*
 * A named service with an optional color and its ServiceRoute list, read from JSON by Gson.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

data class ServiceSchedule(
    @SerializedName("name")
    val name: String,
    @SerializedName("color")
    val color: String?,
    @SerializedName("routes")
    val routes: List<ServiceRoute>
)
