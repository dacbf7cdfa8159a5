/*
 * Holds the loaded routes and forwards them to the list adapter; routes stays null until the first
 * update, and a null update empties the list.
 */
package com.selrobex.riderapp.dynamic.schedules

import android.databinding.BaseObservable
import com.selrobex.riderapp.networking.model.RouteMeta

class RouteListViewModel: BaseObservable() {
    val adapter = RouteScheduleAdapter()

    var routes: List<RouteMeta>? = null
        private set

    fun updateRoutes(routes: List<RouteMeta>?) {
        this.routes = routes
        adapter.updateRoutes(routes ?: emptyList())
    }
}
