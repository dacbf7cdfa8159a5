/*
 * Sends only BOOKED_TRIP events to Appboy as custom events, copying each parameter into a
 * JSONObject; logEvent silently drops every other event name.
 */
package com.selrobex.riderapp.analytics

import com.appboy.Appboy
import com.appboy.models.outgoing.AppboyProperties
import org.json.JSONObject

internal class AppboyAnalyticsTracker(private val appboy: Appboy) : AnalyticsTracker2() {
    override fun logEvent(eventName: String, params: HashMap<String, Any>) {
        if (eventName == AnalyticsTracker.EventName.BOOKED_TRIP.value) {
            val jsonObject = JSONObject()
            params.forEach { (key, value) ->
                jsonObject.put(key, value)
            }
            appboy.logCustomEvent(eventName, AppboyProperties(jsonObject))
        }
    }
}
