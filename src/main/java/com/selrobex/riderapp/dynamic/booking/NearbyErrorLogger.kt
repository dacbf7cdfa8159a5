/*
 * Logs a throwable through Timber at error level; BookingPresenter uses it for dropoff feature
 * errors.
 */
package com.selrobex.riderapp.dynamic.booking

import timber.log.Timber

object NearbyErrorLogger {
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }
}
