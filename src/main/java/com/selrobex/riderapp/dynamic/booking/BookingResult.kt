/*
 * Sealed booking outcome: LocatedResult carries a bookable ChariotLocation and UnlocatedResult
 * carries none; both record whether manual mode was on.
 */
package com.selrobex.riderapp.dynamic.booking

import com.selrobex.riderapp.models.serialized.ChariotLocation

sealed class BookingResult(private val manual: Boolean) {
    fun isManual(): Boolean {
        return manual
    }

    class LocatedResult(val location: ChariotLocation, manual: Boolean) : BookingResult(manual)
    class UnlocatedResult(manual: Boolean) : BookingResult(manual)
}
