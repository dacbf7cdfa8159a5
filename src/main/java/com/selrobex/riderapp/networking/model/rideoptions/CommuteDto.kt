package com.selrobex.riderapp.networking.model.rideoptions

import com.google.gson.annotations.SerializedName

/**
 * One commute of a ride-options answer: its route, the walk-ride-walk legs, the total time in
 * seconds, the pickup stop and the ride options on it.
 */
data class CommuteDto(
    @SerializedName("id") val id: String,
    @SerializedName("route_name") val routeName: String,
    @SerializedName("route_color") val routeColor: String?,
    @SerializedName("total_trip_time") val totalTripTime: Long,
    @SerializedName("pickup") val pickup: RideLocationDto,
    @SerializedName("legs") val legs: List<LegsItemDto>,
    @SerializedName("is_enterprise_route") val isEnterpriseRoute: Boolean = false,
    @SerializedName("wav") val wav: Boolean = false,
    @SerializedName("ride_options") val rideOptions: List<RideOptionDto>
)
