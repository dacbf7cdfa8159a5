/*
 * Error raised when a verification-email resend finds the address already verified.
 */
package com.selrobex.riderapp.dynamic.email.verification

class EmailAlreadyVerifiedException : Exception("Email already verified")
