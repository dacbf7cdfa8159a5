/*
 * A route read from JSON with its stops and RouteSchedule list; unlike RouteMeta it is immutable
 * and not stored by Realm.
 */
package com.selrobex.riderapp.networking.model

import com.google.gson.annotations.SerializedName

data class ServiceRoute(
    @SerializedName("color")
    val color: String,
    @SerializedName("indicator")
    val indicator: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("stops")
    val stops: List<ServiceStop>,
    @SerializedName("schedules")
    val schedules: List<RouteSchedule>
)
