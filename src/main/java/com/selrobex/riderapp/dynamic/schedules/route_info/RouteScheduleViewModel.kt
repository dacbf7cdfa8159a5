/*
 * Holds the schedule list for the activity and forwards it to the pager adapter it owns. It
 * decides whether the tabs show, and tracks the selected page, falling back to a page chosen from
 * the current time.
 */
package com.selrobex.riderapp.dynamic.schedules.route_info

import android.content.Context
import android.databinding.BaseObservable
import android.support.v4.app.FragmentManager
import android.view.View
import com.selrobex.riderapp.dynamic.enums.isAm
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.networking.model.RouteMeta
import org.joda.time.DateTime

class RouteScheduleViewModel(
        private val context: Context,
        fm: FragmentManager,
        private val clock: TimeSource
) : BaseObservable() {

    val pagerAdapter = RouteSchedulePagerAdapter(context, fm)

    var schedules: List<RouteMeta> = emptyList()
        set(value) {
            field = value
            // Keeps the pager in step with every assignment.
            pagerAdapter.setSchedules(schedules)
            notifyPropertyChanged(32)
        }

    fun getTabVisibility(): Int {
        // Tabs are hidden for zero or one schedule.
        if (schedules.size > 1) {
            return View.VISIBLE
        } else {
            return View.GONE
        }
    }

    /**
     * Example: at 14:00 the indicator is "pm". With [am, pm] this returns 1. With only [am], or an
     * empty list, it returns 0.
     */
    private val defaultPosition: Int
        get() {
            val now = DateTime(clock.currentTimeMillis(), clock.defaultTimeZone)

            val nowIndicator = if (now.isAm) "am" else "pm"

            var matchingIndex: Int = 0
            for ((index, item) in schedules.withIndex()) {
                if (nowIndicator == item.indicator) {
                    matchingIndex = index
                    break
                } else {
                    matchingIndex = 0
                }
            }

            return matchingIndex
        }

    /**
     * -1 means the user has not picked a page yet. Until then each read recomputes the clock-based
     * default, so the result can change across noon.
     */
    var selectedPosition: Int = -1
        set(value) {
            if (field == value) {
                return
            }

            field = value
        }
        get() {
            if (field == -1) {
                return defaultPosition
            }
            return field
        }
}
