package com.selrobex.riderapp.analytics

import android.app.Application

/**
 * The app's AnalyticsTracker: sends every call to both vendors, primary (Mixpanel) first, then
 * secondary (Appboy).
 */
class ProdAnalyticsManager(
    private val primary: AnalyticsService,
    private val secondary: AnalyticsService,
    application: Application
) : AnalyticsTracker {

    override fun track(event: AnalyticsEvent) {
        primary.track(event)
        secondary.track(event)
    }

    override fun flush() {
        primary.flush()
        secondary.flush()
    }

    override fun setSessionTimeout(sessionTimeout: Long) {
        primary.setSessionTimeout(sessionTimeout)
        secondary.setSessionTimeout(sessionTimeout)
    }
}
