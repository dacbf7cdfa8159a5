/*
 * Looks up the confirmation Code matching the raw server code in the response.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.networking.response.SmsConfirmationResponse

object SmsConfirmationCodeMapper {
    fun toSmsConfirmationCode(it: SmsConfirmationResponse) = SmsConfirmationResponse.Code.lookupServerValue(it.code)
}
