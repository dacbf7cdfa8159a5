package com.selrobex.riderapp.analytics

import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * Sends the app's events to Mixpanel. Values wrapped in AnalyticsPeople go to the rider's people
 * profile; the other properties go with the event.
 */
internal class MixpanelTracker(private val mixpanel: MixpanelAPI) : AnalyticsTracker2() {

    override fun identifyUser(userId: String, name: String, email: String, phone: String?) {
        mixpanel.identify(userId)
        mixpanel.people.identify(userId)
        mixpanel.people.set("\$name", name)
        mixpanel.people.set("\$email", email)
        phone?.let { mixpanel.people.set("\$phone", it) }
    }

    override fun logSimpleEvent(eventName: String) {
        mixpanel.track(eventName)
    }

    override fun logEvent(eventName: String, params: HashMap<String, Any>) {
        val eventProperties = HashMap<String, Any>()
        params.forEach { (key, value) ->
            if (value is AnalyticsPeople) {
                mixpanel.people.set(key, value.data)
            } else {
                eventProperties[key] = value
            }
        }
        mixpanel.trackMap(eventName, eventProperties)
    }

    /** Counts the event on the rider's profile. */
    override fun logPeopleEvent(eventName: String) {
        mixpanel.people.increment(eventName, 1.0)
    }

    /** Properties of a super-properties event go with every later event. */
    override fun logTimedEvent(eventName: String, params: HashMap<String, Any>) {
        mixpanel.registerSuperPropertiesMap(params)
    }

    override fun startTimer(eventName: String) {
        mixpanel.timeEvent(eventName)
    }

    /** Tracking the event ends the timer startTimer began and sends its duration. */
    override fun logPropertyEvent(eventName: String) {
        mixpanel.track(eventName)
    }

    override fun flush() {
        mixpanel.flush()
    }
}
