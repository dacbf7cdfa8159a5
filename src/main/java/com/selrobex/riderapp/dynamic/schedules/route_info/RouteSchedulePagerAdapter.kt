/*
 * Supplies one RouteScheduleFragment per RouteMeta, titled by its indicator. setSchedules replaces
 * the list and notifies the pager. Each fragment gets only the route id and a top padding, and
 * that padding depends on how many schedules there are.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.selrobex.riderapp.R
import com.selrobex.riderapp.networking.model.RouteMeta

class RouteSchedulePagerAdapter(
        private val context: Context,
        fm: FragmentManager,
        private var schedules: List<RouteMeta> = emptyList()
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = createFragment(position)

    override fun getPageTitle(position: Int) = getIndicatorAt(position)

    fun setSchedules(value: List<RouteMeta>) {
        this.schedules = value
        notifyDataSetChanged()
    }

    private val tabPadding: Float
        get() {
            // More than one schedule means the tabs are visible (see getTabVisibility), so the
            // smaller padding is used. With one or zero schedules the larger padding fills the
            // space.
            return if (schedules.size > 1) {
                context.resources.getDimension(R.dimen.route_schedule_padding_top_small)
            } else {
                context.resources.getDimension(R.dimen.route_schedule_padding_top_large)
            }
        }

    fun createFragment(position: Int): RouteScheduleFragment =
            RouteScheduleFragment.newInstance(schedules[position].id, tabPadding)

    override fun getCount() = schedules.size

    fun getIndicatorAt(position: Int): String = schedules[position].indicator
}
