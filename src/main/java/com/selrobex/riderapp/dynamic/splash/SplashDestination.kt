/*
 * The three places the splash flow can route to next.
 */
package com.selrobex.riderapp.dynamic.splash

enum class SplashDestination {

    GOTO_BOOKING,

    PROBLEM,

    SHOW_EMAIL_VERIFICATION
}
