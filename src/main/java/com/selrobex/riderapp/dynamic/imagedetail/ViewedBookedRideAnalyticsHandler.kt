/*
 * Sends analytics for a booked ride's pickup or dropoff picture. Entering first logs a view event
 * with the route name, stop name and a page label, then starts a timer. Leaving ends a timer. Both
 * timer events take their name from timeSpentType, so start and end always refer to the same
 * pickup or dropoff event. All three values are parcelled, so the handler survives inside the
 * intent's items.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsStartTimerEvent
import com.selrobex.riderapp.analytics.AnalyticsEndTimerEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.TIME_SPENT_ON_ENLARGED_DROPOFF_IMAGE
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.TIME_SPENT_ON_ENLARGED_PICKUP_IMAGE
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.VIEWED_BOOKED_RIDE_PICTURE
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.PAGE_VIEWED
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.ROUTE_NAME
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.STOP_NAME

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ViewedBookedRideAnalyticsHandler(
    private val routeName: String,
    private val stopName: String,
    private val isPickup: Boolean
) : AnalyticsHandler {

    /**
     * Worked out from isPickup on every read: true gives the pickup timer name and false gives the
     * dropoff one.
     */
    private val timeSpentType
        get() = if (isPickup)
            TIME_SPENT_ON_ENLARGED_PICKUP_IMAGE
        else
            TIME_SPENT_ON_ENLARGED_DROPOFF_IMAGE

    override fun onEnter(analytics: AnalyticsTracker
    ) {
        logViewedPicture(analytics)
        // The timer starts only after the view event has been tracked.
        analytics.track(AnalyticsStartTimerEvent(timeSpentType))
    }

    override fun onExit(analytics: AnalyticsTracker) {
        analytics.track(AnalyticsEndTimerEvent(timeSpentType))
    }

    private fun logViewedPicture(analytics: AnalyticsTracker) {
        // Entries are keyed by each property's value through analyticsParam. The page label is the
        // literal "Pickup" or "Dropoff".
        val map = hashMapOf(
            analyticsParam(ROUTE_NAME, routeName),
            analyticsParam(STOP_NAME, stopName),
            analyticsParam(PAGE_VIEWED, if (isPickup) "Pickup" else "Dropoff")
        )
        analytics.track(
            AnalyticsParamsEvent(
                VIEWED_BOOKED_RIDE_PICTURE, map
            )
        )
    }
}
