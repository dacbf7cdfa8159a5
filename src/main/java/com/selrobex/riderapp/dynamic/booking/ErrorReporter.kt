/*
 * Logs a throwable at error level through Timber, as a function value.
 */
package com.selrobex.riderapp.dynamic.booking

import timber.log.Timber

object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Timber.e(p1)
}
