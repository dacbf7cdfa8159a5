/*
 * Function value that logs any throwable at error level through Timber.
 */
package com.selrobex.riderapp.dynamic.booking

import timber.log.Timber

object ERROR_LOGGER : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error)
}
