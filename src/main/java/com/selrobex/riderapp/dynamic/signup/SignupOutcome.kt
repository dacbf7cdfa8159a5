package com.selrobex.riderapp.dynamic.signup

/**
 * Ways the signup flow ends; completion carries a showBooking flag.
 */
sealed class SignupOutcome {
    data class SignupComplete(val showBooking: Boolean) : SignupOutcome()
    object Dismissed : SignupOutcome()
    object Abandoned : SignupOutcome()
}
