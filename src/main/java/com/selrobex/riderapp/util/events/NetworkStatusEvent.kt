package com.selrobex.riderapp.util.events

/**
 * Posted with the connectivity state each time it may have changed.
 */
data class NetworkStatusEvent(val isConnectedOrConnecting: Boolean)
