/*
 * Feeds a list of StopSchedule values into a RecyclerView with one row per schedule. Each row is
 * inflated from view_schedule and shown by a ScheduleViewHolder that gets the shared
 * TimeFormatter.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RouteInfoBinding2
import com.selrobex.riderapp.dynamic.util.TimeFormatter

open class RouteScheduleAdapter(
        private val systemPreferencesProvider: TimeFormatter,
        schedule: List<StopSchedule> = emptyList()
) : RecyclerView.Adapter<ScheduleViewHolder>() {
    /**
     * Replacing the list calls notifyDataSetChanged, so every row is rebound; there is no per-item
     * diffing.
     */
    open var schedule: List<StopSchedule> = schedule
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val binding: RouteInfoBinding2 = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.view_schedule, parent, false)
        return ScheduleViewHolder(binding, systemPreferencesProvider)
    }

    /**
     * The row count follows the current list, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = schedule.size

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        holder.bind(schedule[position])
    }
}
