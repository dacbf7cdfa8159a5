/*
 * Result of a one-shot location request: nothing found, a location, or a location failure.
 */
package com.selrobex.riderapp.location

import android.location.Location

sealed class LocationOutcome {
    object Empty : LocationOutcome()
    data class Success(val location: Location) : LocationOutcome()
    data class Error(val error: LocationException) : LocationOutcome()
}
