/*
 * Logs a throwable through Timber at error level; BookingPresenter uses it for route option
 * errors.
 */
package com.selrobex.riderapp.dynamic.booking

import timber.log.Timber

object OptionsErrorLogger {
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }
}
