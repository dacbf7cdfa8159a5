/*
 * Logs a throwable through Timber at error level; BookingPresenter uses it for pickup feature
 * errors.
 */
package com.selrobex.riderapp.dynamic.booking

import timber.log.Timber

object CityErrorLogger {
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }
}
