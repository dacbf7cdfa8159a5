package com.selrobex.riderapp.util.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide bus for status events (login, city, GPS, network). Events go only to those observing
 * when they are posted; nothing is replayed.
 */
class EventBus {

    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        events.onNext(event)
    }

    fun <T> observe(eventClass: Class<T>): Observable<T> = events.ofType(eventClass)

    companion object {
        /** The one bus of the app, the same one EventBusProvider hands out. */
        @JvmStatic
        fun instance(): EventBus = EventBusProvider.eventBus
    }
}
