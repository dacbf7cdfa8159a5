/*
 * Minimal Boolean key-value store that the preference delegates read and write through.
 */
package com.selrobex.riderapp.prefs

interface Repository {

    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
}
