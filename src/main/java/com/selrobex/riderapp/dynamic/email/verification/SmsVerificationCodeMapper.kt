/*
 * Looks up the verification Code matching the raw server code in an SMS verification response.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.networking.response.SmsVerificationResponse

object SmsVerificationCodeMapper {
    fun toSmsVerificationCode(it: SmsVerificationResponse) = SmsVerificationResponse.Code.lookupServerValue(it.code)
}
