/*
 * Binds one stop row through a RouteInfoViewModel that is made once per holder with the route name
 * given at creation. Each bind refreshes it with the stop and the stop's position.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.selrobex.riderapp.binding.RouteStopBaseBinding
import com.selrobex.riderapp.dynamic.util.TimeFormatter

/**
 * Manages the UI of a stop in the route info screen.
 */
class StopViewHolder(
        context: Context,
        private val binding: RouteStopBaseBinding,
        systemPreferencesProvider: TimeFormatter,
        routName: String
) : RecyclerView.ViewHolder(binding.root) {
    private val viewModel = RouteInfoViewModel(context, systemPreferencesProvider, routName)

    init {
        binding.routeStop = viewModel
    }

    /**
     * The first-stop flag goes to setNameHidden and the last-stop flag to setAddressHidden, so a
     * lone stop sets both.
     */
    fun bind(stop: ScheduledRouteStop, isFirstStop: Boolean, isLastStop: Boolean) {
        viewModel.setRoute(stop)

        viewModel.setNameHidden(isFirstStop)
        viewModel.setAddressHidden(isLastStop)

        binding.executePendingBindings()
    }
}
