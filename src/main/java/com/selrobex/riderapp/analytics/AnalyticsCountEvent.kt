/*
 * An event that carries only an EventName and no other data.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsCountEvent(val eventName: AnalyticsTracker.EventName) : AnalyticsEvent
