/*
 * Pairs an analytics property's value with a parameter value to make an event-map entry.
 */
package com.selrobex.riderapp.dynamic.imagedetail

import com.selrobex.riderapp.analytics.AnalyticsTracker

fun analyticsParam(
    property: AnalyticsTracker.EventProperty,
    value: Any
) = property.value to value
