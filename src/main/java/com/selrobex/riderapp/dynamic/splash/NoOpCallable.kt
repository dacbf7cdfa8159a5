/*
 * A Callable that does nothing and returns Unit on every call.
 */
package com.selrobex.riderapp.dynamic.splash

import java.util.concurrent.Callable

object NoOpCallable : Callable<Unit> {

    @Throws(Exception::class)
    override fun call() = Unit

}
