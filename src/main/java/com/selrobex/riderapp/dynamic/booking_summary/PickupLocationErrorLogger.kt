/*
 * Logs errors from the pickup location stream through Timber at error level.
 */
package com.selrobex.riderapp.dynamic.booking_summary

import io.reactivex.functions.Consumer

internal object PickupLocationErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        timber.log.Timber.e(t, "Error observing the pick up location")
    }
}
