/*
 * Shares one two-int array that callers reuse for screen-location lookups.
 */
package com.selrobex.riderapp.dynamic.login

private val locationBuffer = IntArray(2)

fun getLocationBuffer() = locationBuffer
