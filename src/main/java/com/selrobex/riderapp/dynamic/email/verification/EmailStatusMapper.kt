/*
 * Maps an availability response to its EmailStatus through fromResponse, including responses
 * parsed from 400 bodies.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.networking.response.EmailAvailabilityResponse

object EmailStatusMapper {
    fun toEmailStatus(it: EmailAvailabilityResponse) = EmailAvailabilityResponse.EmailStatus.fromResponse(it)
}
