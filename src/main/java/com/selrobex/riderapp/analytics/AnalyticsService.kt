package com.selrobex.riderapp.analytics

/**
 * One analytics vendor (Mixpanel, Appboy) that ProdAnalyticsManager sends every event to.
 * AnalyticsTracker2 turns each event into one of the hooks below; a vendor overrides the hooks it
 * supports, and the others do nothing.
 */
interface AnalyticsService {

    fun track(event: AnalyticsEvent)

    fun identifyUser(userId: String, name: String, email: String, phone: String?) {}

    fun logSimpleEvent(eventName: String) {}

    fun logEvent(eventName: String, params: HashMap<String, Any>) {}

    fun logPeopleEvent(eventName: String) {}

    fun logSendCount(eventName: String) {}

    fun logTimedEvent(eventName: String, params: HashMap<String, Any>) {}

    fun startTimer(eventName: String) {}

    fun logPropertyEvent(eventName: String) {}

    /** Sends what the vendor has queued. */
    fun flush() {}

    fun setSessionTimeout(sessionTimeout: Long) {}
}
