/*
 * Holds the chosen location and a manual-mode flag, and turns each change into a BookingResult
 * stream. Assigning location, reset, enableManual and refresh all push a trigger into a
 * BehaviorSubject, and observeBookingState maps each trigger by reading the current fields, so a
 * new subscriber gets a result at once.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.dynamic.enums.isNullOrBlank
import com.selrobex.riderapp.models.serialized.ChariotLocation
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class LocationState {
    private object RefreshTrigger

    var location: ChariotLocation? = null
        set(value) {
            field = value
            refresh()
        }
    private var manualMode = false
    private val refreshEvents = BehaviorSubject.createDefault(RefreshTrigger)

    fun isManual(): Boolean {
        return manualMode
    }

    fun reset() {
        manualMode = false
        location = null
        refresh()
    }

    fun enableManual() {
        manualMode = true
        refresh()
    }

    fun refresh() {
        refreshEvents.onNext(RefreshTrigger)
    }

    /**
     * The result is built from the fields as they are when each trigger arrives, not when it was
     * sent.
     */
    fun observeBookingState(): Observable<BookingResult> {
        return refreshEvents.map {
            val l = location
            if (l != null && hasBookableLocation(l)) {
                BookingResult.LocatedResult(l, isManual())
            } else {
                BookingResult.UnlocatedResult(isManual())
            }
        }
    }


    /**
     * Example: a blank description with source NONE is unbookable, while any non-blank description
     * or any other source is bookable.
     */
    private fun hasBookableLocation(location: ChariotLocation): Boolean {
        return !location.mainDisplayDescription.isNullOrBlank() || location.source != ChariotLocation.Alias.NONE
    }
}
