package com.selrobex.riderapp.util.events

import javax.inject.Provider

/**
 * Holds the app's one EventBus. Java reads it as INSTANCE.getEventBus(), Kotlin as
 * instance.get().
 */
object EventBusProvider : Provider<EventBus> {

    val eventBus = EventBus()

    val instance: Provider<EventBus>
        get() = this

    override fun get(): EventBus = eventBus
}
