/*
 * Wraps a RouteStopAdapter built from the formatter and the first stops. updateStops replaces the
 * stops and sets the route name. paddingTop is exposed as passed in.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.databinding.BaseObservable
import com.selrobex.riderapp.dynamic.util.TimeFormatter

class RouteStopsViewModel(
        systemPreferencesProvider: TimeFormatter,
        stops: List<ScheduledRouteStop>,
        val paddingTop: Float
) : BaseObservable() {
    val stopsViewModel: RouteStopAdapter = RouteStopAdapter(systemPreferencesProvider, stops)

    fun updateStops(stops: List<ScheduledRouteStop>, routeName : String) {
        stopsViewModel.setStops(stops)
        stopsViewModel.routeName = routeName
    }
}
