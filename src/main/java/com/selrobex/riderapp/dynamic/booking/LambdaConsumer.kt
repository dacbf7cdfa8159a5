/*
 * Wraps a function of Any? as an RxJava Consumer, passing each value through unchanged.
 */
package com.selrobex.riderapp.dynamic.booking

import io.reactivex.functions.Consumer

class LambdaConsumer (public val function: (Any?) -> Unit): Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
