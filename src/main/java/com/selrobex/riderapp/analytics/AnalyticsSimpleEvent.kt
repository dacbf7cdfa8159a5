/*
 * Name-only event; AnalyticsTracker2 passes the name's value to logSimpleEvent.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsSimpleEvent(val eventName: AnalyticsTracker.EventName) : AnalyticsEvent
