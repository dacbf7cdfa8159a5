/*
 * eventName is nullable and mutable, but AnalyticsTracker2 throws if it is null when tracked.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsSendCountEvent(var eventName: AnalyticsTracker.EventName?) : AnalyticsEvent
