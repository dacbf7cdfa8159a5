/*
 * Logs errors from the dropoff location stream through Timber at error level.
 */
package com.selrobex.riderapp.dynamic.booking_summary

import io.reactivex.functions.Consumer

internal object DropoffLocationErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        timber.log.Timber.e(t, "Error observing the drop off location")
    }
}
