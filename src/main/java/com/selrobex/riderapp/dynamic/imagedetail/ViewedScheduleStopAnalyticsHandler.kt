/*
 * Sends analytics for a schedule stop picture: entering logs one view event carrying the route and
 * stop names. It keeps the interface's empty onExit, so leaving the page sends nothing and no
 * timer is involved.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.VIEWED_SCHEDULE_STOP_PICTURE
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.ROUTE_NAME
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.STOP_NAME

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ViewedScheduleStopAnalyticsHandler(
    private val routeName: String,
    private val stopName: String
) : AnalyticsHandler {

    override fun onEnter(analytics: AnalyticsTracker) {
        logViewedStop(analytics)
    }

    private fun logViewedStop(analytics: AnalyticsTracker) {
        // Entries are keyed by each property's value through analyticsParam.
        val map = hashMapOf(
            analyticsParam(ROUTE_NAME, routeName),
            analyticsParam(STOP_NAME, stopName)
        )
        analytics.track(
            AnalyticsParamsEvent(
                VIEWED_SCHEDULE_STOP_PICTURE,
                map
            )
        )
    }

}
