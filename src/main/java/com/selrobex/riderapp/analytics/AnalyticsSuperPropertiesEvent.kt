/*
 * Named property map; AnalyticsTracker2 hands a new HashMap of it to logTimedEvent.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsSuperPropertiesEvent(val eventName: AnalyticsTracker.EventName, val params: Map<String, Any>) :
    AnalyticsEvent
