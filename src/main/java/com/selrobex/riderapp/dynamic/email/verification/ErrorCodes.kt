/*
 * Server error code that resendVerifyEmail compares with BaseResponse.code to detect an
 * already-verified address.
 */
package com.selrobex.riderapp.dynamic.email.verification

val alreadyVerifiedCode: String = "email_already_verified"
