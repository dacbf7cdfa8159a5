/*
 * Treats any profile-refresh error as verified, so isEmailVerified still emits true.
 */
package com.selrobex.riderapp.dynamic.email.verification

object ErrorAcceptor {
    fun acceptError(it: Throwable) = true
}
