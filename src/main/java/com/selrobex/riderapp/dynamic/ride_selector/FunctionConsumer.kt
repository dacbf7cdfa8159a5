/*
 * Adapts a Kotlin function to an RxJava Consumer, ignoring its return value.
 */
package com.selrobex.riderapp.dynamic.ride_selector

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any> {

    override fun accept(t: Any) {
        this.function(t)
    }
}
