/*
 * Adapts a Kotlin lambda into an RxJava Consumer that forwards each value.
 */
package com.selrobex.riderapp.dynamic.login

import io.reactivex.functions.Consumer

internal class ActionConsumer(private val function: (t: Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) = function(t)
}
