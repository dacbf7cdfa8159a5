/*
 * Verification is reported as successful unless the code equals the not-confirmed value, so any
 * other code counts as verified.
 */
package com.selrobex.riderapp.networking.response

class EmailVerificationResponse : DataResponse<Any?>() {
    val isVerified: Boolean
        get() = code != "email_verification_not_confirmed"
}
