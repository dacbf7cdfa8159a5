/*
 * Reads the isVerified flag, including from responses parsed out of 400 error bodies.
 */
package com.selrobex.riderapp.dynamic.email.verification

import com.selrobex.riderapp.networking.response.EmailVerificationResponse

object EmailVerifiedMapper {
    fun isVerified(it: EmailVerificationResponse) = it.isVerified
}
