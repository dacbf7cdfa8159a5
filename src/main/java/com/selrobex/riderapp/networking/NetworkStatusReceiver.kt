/*
 * Turns any broadcast it receives into a NetworkStatusEvent; the intent itself is never read,
 * since connectivity is checked fresh from the context at delivery time, and the bus can be
 * injected in place of the provider's default.
 */
package com.selrobex.riderapp.networking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selrobex.riderapp.dynamic.enums.isNetworkConnected
import com.selrobex.riderapp.util.events.EventBus
import com.selrobex.riderapp.util.events.EventBusProvider
import com.selrobex.riderapp.util.events.NetworkStatusEvent

/**
 * Posts a [NetworkStatusEvent] with the current connectivity state whenever a broadcast is received
 */
class NetworkStatusReceiver(private val eventBus: EventBus = EventBusProvider.instance.get())
    : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        eventBus.post(NetworkStatusEvent(context.isNetworkConnected()))
    }
}
