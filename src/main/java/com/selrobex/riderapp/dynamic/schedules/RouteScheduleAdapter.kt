/*
 * RecyclerView adapter that inflates one data-bound row per route and leaves the binding to
 * RouteViewHolder.
 */
package com.selrobex.riderapp.dynamic.schedules

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RouteStopBinding
import com.selrobex.riderapp.networking.model.RouteMeta

class RouteScheduleAdapter(private var routes: List<RouteMeta> = emptyList()): RecyclerView.Adapter<RouteViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder = inflateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) = bindItem(holder, position)
    override fun getItemCount() = routes.size

    fun updateRoutes(value: List<RouteMeta>) {
        // This uses list equality, so a list with the same routes in the same order causes no
        // refresh, while any other change redraws every row.
        if (routes != value) {
            routes = value
            notifyDataSetChanged()
        }
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        // attachToParent is false because the RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<RouteStopBinding>(
            LayoutInflater.from(parent.context),
            R.layout.view_route_schedule,
            parent,
            false
        )

        return RouteViewHolder(binding)
    }

    fun bindItem(holder: RouteViewHolder, position: Int) {
        // position comes from the RecyclerView and stays below the routes.size reported by
        // getItemCount.
        val route = routes[position]

        holder.bind(route)
    }
}
