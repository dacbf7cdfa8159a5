/*
 * Keeps Boolean preferences in SharedPreferences. Writes use apply(), so they reach disk
 * asynchronously, while reads see the new value at once.
 */
package com.selrobex.riderapp.prefs

import android.content.SharedPreferences

class StorageImpl(private val sp: SharedPreferences): Repository{
    override fun putBoolean(key: String, value: Boolean) {
        val editor = sp.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean  = sp.getBoolean(key, defaultValue)
}
