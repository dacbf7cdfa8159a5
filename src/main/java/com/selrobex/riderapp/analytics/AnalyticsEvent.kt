/*
 * An empty marker type that anything passed to AnalyticsTracker.track must implement.
 */
package com.selrobex.riderapp.analytics

interface AnalyticsEvent
