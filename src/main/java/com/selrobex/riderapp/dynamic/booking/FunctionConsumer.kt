/*
 * Adapts a typed function to an untyped RxJava Consumer by casting each value to T.
 */
package com.selrobex.riderapp.dynamic.booking

import io.reactivex.functions.Consumer

class FunctionConsumer<T: Any> (public val function: (T) -> Unit): Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t as T)
    }
}
