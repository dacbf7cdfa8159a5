package com.selrobex.riderapp.dynamic.rideoption

import io.b.d.f_2

/**
 * Wraps a function as a consumer
 */
private class FunctionConsumer<T : Any>(
    private val function: (T) -> Unit
) : f_2<T> {

    /**
     * Each accepted item is passed unchanged to the wrapped function.
     */
    override fun accept(item: T) = function.invoke(item)
}
