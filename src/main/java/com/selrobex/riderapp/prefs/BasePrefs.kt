/*
 * Lets subclasses declare Boolean properties backed by a Repository. Each delegate reads its key
 * with the default on every get and writes through on every set, and nothing is cached in between.
 */
package com.selrobex.riderapp.prefs

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class BasePrefs(private val prefs: Repository) {

    protected fun boolPref(key: String, defaultValue: Boolean = false): ReadWriteProperty<Any, Boolean> {
        return object : ReadWriteProperty<Any, Boolean> {
            public override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
                return prefs.getBoolean(key, defaultValue)
            }

            public override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
                prefs.putBoolean(key, value)
            }
        }
    }

}
