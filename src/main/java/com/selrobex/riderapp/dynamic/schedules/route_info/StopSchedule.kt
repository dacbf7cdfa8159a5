package com.selrobex.riderapp.dynamic.schedules.route_info

import com.selrobex.riderapp.networking.model.RouteSchedule

/**
 * Schedule for a stop.
 *
 * @param times arrival times at the stop, in seconds of the day
 */
data class StopSchedule(
        val times: List<Int>,
        val startDay: String,
        val endDay: String?
) {
    /**
     * A stop with no entry in arrivalTimes gets an empty times list rather than failing.
     */
    constructor(stopId: String, schedule: RouteSchedule) : this(
            times = schedule.arrivalTimes[stopId]?.filterNotNull() ?: emptyList(),
            startDay = schedule.startDay,
            endDay = schedule.endDay
    )
}
