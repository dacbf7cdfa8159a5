/*
 * Function value that writes each given SaveMode into the wrapped ObservableField.
 */
package com.selrobex.riderapp.dynamic.booking

import android.databinding.ObservableField

class SetValue(private val observable: ObservableField<SaveMode>) : (SaveMode) -> Unit {
    override fun invoke(v: SaveMode) {
        observable.set(v)
    }
}
