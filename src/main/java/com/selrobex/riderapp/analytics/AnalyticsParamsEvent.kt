/*
 * Named event with a property map; AnalyticsTracker2 passes it to logEvent.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsParamsEvent(val eventName: AnalyticsTracker.EventName, val params: Map<String, Any>) :
    AnalyticsEvent
