/*
 * Lists the outcomes the email verification screen reacts to.
 */
package com.selrobex.riderapp.dynamic.signup.email

enum class EmailVerificationEvent {
    VERIFIED,
    EMAIL_SENT,
    SEND_EMAIL_ERROR,
    SIGNIN_DIFFERENT_ACCOUNT
}
