/*
 * Wraps any value; bookedRideEvent uses it for booking counts and revenue.
 */
package com.selrobex.riderapp.analytics

data class AnalyticsPeople(val data: Any)
