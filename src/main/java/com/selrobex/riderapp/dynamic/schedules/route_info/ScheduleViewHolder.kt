/*
 * Hosts one schedule row. It attaches a ScheduleTimesViewModel to the binding, gives the view
 * model the times view's width once that width is known, and pushes each bound StopSchedule into
 * it.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.selrobex.riderapp.binding.RouteInfoBinding2
import com.selrobex.riderapp.dynamic.util.TimeFormatter

class ScheduleViewHolder(
        private val binding: RouteInfoBinding2,
        systemPreferencesProvider: TimeFormatter
) : RecyclerView.ViewHolder(binding.root) {
    val timesViewModel = ScheduleTimesViewModel(binding.root.context, systemPreferencesProvider)

    init {
        binding.routeInfo = timesViewModel

        // The times are wrapped to the width of their view, so that width is needed once it is laid out
        val timesView = binding.destinationText
        // Before the first layout the view's width is 0. A one-shot listener therefore waits for
        // the layout, removes itself, passes the real width and re-runs the bindings; a view that
        // is already laid out is measured at once.
        if (!ViewCompat.isLaidOut(timesView) || timesView.isLayoutRequested) {
            timesView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    timesViewModel.setMaxWidth(view.width)
                    binding.executePendingBindings()
                }
            })
        } else {
            timesViewModel.setMaxWidth(timesView.width)
            binding.executePendingBindings()
        }
    }

    fun bind(schedule: StopSchedule) {
        // Bindings run immediately so that a recycled row shows the new times before it is drawn.
        timesViewModel.schedule = schedule
        binding.executePendingBindings()
    }
}
