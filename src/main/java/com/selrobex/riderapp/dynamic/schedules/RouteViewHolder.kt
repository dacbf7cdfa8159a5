/*
 * Each holder makes one item view model and reuses it for every route it shows; bind swaps the
 * route and applies the bindings at once, so a recycled row does not briefly show the old route.
 */
package com.selrobex.riderapp.dynamic.schedules

import android.support.v7.widget.RecyclerView
import com.selrobex.riderapp.binding.RouteStopBinding
import com.selrobex.riderapp.networking.model.RouteMeta

class RouteViewHolder(private val binding: RouteStopBinding): RecyclerView.ViewHolder(binding.root) {
    init {
        binding.setRouteStop(RouteItemViewModel(binding.root.context))
    }

    fun bind(route: RouteMeta) {
        binding.routeStop?.setRoute(route)
        binding.executePendingBindings()
    }
}
