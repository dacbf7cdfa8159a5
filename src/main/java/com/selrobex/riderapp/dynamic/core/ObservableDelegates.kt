/*
 * Backs a property with a private value, and notifies bindings of fieldId only when a set actually
 * changes that value.
 */
package com.selrobex.riderapp.dynamic.core

import android.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property of a [BaseObservable] whose change notifies the data-binding id [fieldId]. */
fun <T> BaseObservable.observable(initialValue: T, fieldId: Int): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        private var value = initialValue

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Values are compared with ==, so setting an equal value neither stores it nor
            // refreshes the bound views.
            if (this.value == value) return
            this.value = value
            notifyPropertyChanged(fieldId)
        }
    }
