/*
 * Maps each stop key to nullable arrival times, between a start day and an optional end day.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

data class RouteSchedule(
    @SerializedName("stop_hash_to_times")
    val arrivalTimes: Map<String, List<Int?>>,
    @SerializedName("from")
    val startDay: String,
    @SerializedName("to")
    val endDay: String?
)
