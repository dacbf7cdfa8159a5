/*
 * Logs any throwable through Timber at error level under a fixed refresh message.
 */
package com.selrobex.riderapp.dynamic.splash

import io.reactivex.functions.Consumer

object RefreshUserErrorLogger: Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        timber.log.Timber.e(throwable, "Error refreshUserSingle")
    }
}
