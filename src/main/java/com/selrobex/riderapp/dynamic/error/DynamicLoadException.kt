/*
 * Exception subclass offering a no-argument and a message constructor.
 */
package com.selrobex.riderapp.dynamic.error

open class DynamicLoadException: Exception {
    constructor() : super()
    constructor(message: String) : super(message)
}
