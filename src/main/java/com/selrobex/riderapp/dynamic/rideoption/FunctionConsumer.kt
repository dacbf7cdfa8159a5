package com.selrobex.riderapp.dynamic.rideoption

import io.reactivex.functions.Consumer

/**
 * Wraps a function as a consumer
 */
private class FunctionConsumer<T : Any>(
    private val function: (T) -> Unit
) : Consumer<T> {

    /**
     * Each accepted item is passed unchanged to the wrapped function.
     */
    override fun accept(item: T) = function.invoke(item)
}
