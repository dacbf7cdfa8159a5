package com.selrobex.riderapp.util.events

/**
 * Posted with the location services state each time it may have changed.
 */
data class GpsStatusEvent(val isGpsEnabled: Boolean)
