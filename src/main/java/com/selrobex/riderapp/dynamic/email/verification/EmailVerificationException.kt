/*
 * Error for a failed resend whose error code is not the already-verified code.
 */
package com.selrobex.riderapp.dynamic.email.verification

class EmailVerificationException : Exception("Failed to send Email verification")
