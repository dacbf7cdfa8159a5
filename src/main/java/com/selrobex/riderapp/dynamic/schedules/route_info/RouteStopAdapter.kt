/*
 * Shows a route's ScheduledRouteStop list in a RecyclerView, making a StopViewHolder for each row
 * from the view_stop layout and telling each row whether it is the first or last stop.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RouteStopBaseBinding
import com.selrobex.riderapp.dynamic.util.TimeFormatter

class RouteStopAdapter(
        private val systemPreferencesProvider: TimeFormatter,
        private var stops: List<ScheduledRouteStop>
) : RecyclerView.Adapter<StopViewHolder>() {
    /**
     * Only onCreateViewHolder reads this, so it must be set before rows are created; holders
     * already built keep the name they were given.
     */
    var routeName: String = "";

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: RouteStopBaseBinding = DataBindingUtil.inflate(inflater, R.layout.view_stop, parent, false)
        return StopViewHolder(parent.context, binding, systemPreferencesProvider, routeName)
    }

    override fun getItemCount(): Int = stops.size

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) {
        // With a single stop both flags are true, because position 0 is also the last index.
        holder.bind(
                stop = stops[position],
                isFirstStop = (position == 0),
                isLastStop = (position == stops.lastIndex)
        )
    }

    fun setStops(stops: List<ScheduledRouteStop>) {
        this.stops = stops
        notifyDataSetChanged()
    }
}
