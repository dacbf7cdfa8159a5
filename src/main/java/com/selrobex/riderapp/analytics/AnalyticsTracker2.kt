/*
 * Routes each tracked AnalyticsEvent subtype to exactly one AnalyticsService hook, so subclasses
 * override only the hooks they need. Events that carry a map are passed on as a new HashMap. An
 * event type not listed in the when block is ignored.
 */
package com.selrobex.riderapp.analytics

// The remaining AnalyticsService members keep their default implementations.
internal abstract class AnalyticsTracker2 : AnalyticsService {
    override fun track(event: AnalyticsEvent) {
        when (event) {
            is AnalyticUserEvent -> {
                val user = event.user
                // A missing name or email becomes an empty string; the id is sent as its string
                // form.
                identifyUser(user.id.toString(), user.fullName ?: "", user.email ?: "", user.phone)
            }
            is AnalyticsSimpleEvent -> logSimpleEvent(event.eventName.value)
            is AnalyticsParamsEvent -> logEvent(event.eventName.value, HashMap(event.params))
            is AnalyticsCountEvent -> logPeopleEvent(event.eventName.value)
            is AnalyticsSendCountEvent -> logSendCount(event.eventName!!.value)
            is AnalyticsSuperPropertiesEvent -> logTimedEvent(event.eventName.value, HashMap(event.params))
            is AnalyticsStartTimerEvent -> startTimer(event.eventName.value)
            is AnalyticsEndTimerEvent -> logPropertyEvent(event.eventName.value)
        }
    }
}
