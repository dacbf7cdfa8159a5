/*
 * Adapts a no-argument Kotlin lambda into an RxJava Action that invokes it.
 */
package com.selrobex.riderapp.dynamic.login

import io.reactivex.functions.Action

internal class ActionRunnable(private val action: () -> Unit) : Action {
    override fun run() = action()
}
