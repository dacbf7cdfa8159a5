/*
 * Name-only event; AnalyticsTracker2 turns it into a startTimer call.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsStartTimerEvent(val eventName: AnalyticsTracker.EventName) : AnalyticsEvent
