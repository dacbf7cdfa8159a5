/*
 * RxJava error consumer that logs failures from getPickupFeatureCollection with a fixed message.
 */
package com.selrobex.riderapp.dynamic.booking

import io.reactivex.functions.Consumer
import timber.log.Timber

object PickupFeatureErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "error during getPickupFeatureCollection")
    }
}
