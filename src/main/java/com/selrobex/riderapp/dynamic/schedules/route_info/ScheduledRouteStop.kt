/*
 * Flattens a stop on a route into one row model for the route info list. Location comes from
 * StopMeta, text and pictures from ServiceStop, colour from the route, and one StopSchedule from
 * each route schedule.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.graphics.Color
import com.selrobex.riderapp.dynamic.enums.parseColor
import com.selrobex.riderapp.networking.model.ServiceRoute
import com.selrobex.riderapp.networking.model.ServiceStop
import com.selrobex.riderapp.networking.model.StopMeta

data class ScheduledRouteStop(
        val id: String,
        val lat: Double,
        val lng: Double,
        val title: String,
        val address: String,
        val description: String,
        val pictureUrl: String?,
        val thumbnailUrl: String?,
        val color: Int,
        val schedule: List<StopSchedule>,
        val routeName: String) {
    /**
     * Picture URLs fall back to stop.picture when pictures or that size is null, and the colour
     * falls back to Color.BLACK when parseColor returns null. Each route schedule is narrowed to
     * this stop's times.
     */
    constructor(schedule: ServiceRoute, stop: ServiceStop, stopMeta: StopMeta, routeName: String)
            : this(stop.id,
            stopMeta.latitude,
            stopMeta.longitude,
            stop.title,
            stop.address,
            stop.description,
            stop.pictures?.mediumPicture ?: stop.picture,
            stop.pictures?.smallPicture ?: stop.picture,
            schedule.color.parseColor() ?: Color.BLACK,
            schedule = schedule.schedules.map { routeSchedule -> StopSchedule(stop.id, routeSchedule) },
            routeName = routeName)
}
