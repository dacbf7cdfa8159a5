/*
 * Carries only an EventName, as its own type apart from AnalyticsCountEvent.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsEndTimerEvent(val eventName: AnalyticsTracker.EventName): AnalyticsEvent
