package com.selrobex.riderapp.dynamic.signup

/**
 * Navigation commands for the signup flow; only Terms carries data, a URL string.
 */
sealed class SignupNavigation {
    object Close : SignupNavigation()
    object Skip : SignupNavigation()
    object Next : SignupNavigation()
    object Back : SignupNavigation()
    data class Terms(val url: String) : SignupNavigation()
}
