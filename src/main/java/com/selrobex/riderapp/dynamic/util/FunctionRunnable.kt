/*
 * Adapts a Kotlin lambda to Runnable and discards its return value.
 */
package com.selrobex.riderapp.dynamic.util

class FunctionRunnable(private val action: () -> Any?) : Runnable {
    override fun run() {
        action()
    }
}
