/*
 * Outcome of saving home or work: Success carries the server message and stored location, Error an
 * optional message.
 */
package com.selrobex.riderapp.dynamic.commute

import com.selrobex.riderapp.models.serialized.ChariotLocation

sealed class LocationUpdateResult {

    data class Success(private val message: String?, val updatedLocation: ChariotLocation)
        : LocationUpdateResult()

    data class Error constructor(private val message: String?)
        : LocationUpdateResult()

}
