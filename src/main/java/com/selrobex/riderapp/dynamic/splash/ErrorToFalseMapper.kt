/*
 * Turns any error into false, for use with RxJava onErrorReturn.
 */
package com.selrobex.riderapp.dynamic.splash

import io.reactivex.functions.Function

object ErrorToFalseMapper : Function<Throwable, Boolean> {

    @Throws(Exception::class)
    override fun apply(throwable: Throwable): Boolean = false
}
