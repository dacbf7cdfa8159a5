/*
 * Wraps a User so it can be handed to a tracker as an event.
 */
package com.selrobex.riderapp.analytics

import com.selrobex.riderapp.models.serialized.User

data class AnalyticUserEvent(val user: User) : AnalyticsEvent
