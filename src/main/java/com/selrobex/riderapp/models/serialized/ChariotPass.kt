/*
 * Models a rider pass with a validity window and an optional type code that is mapped to a
 * localized label.
 */
package com.selrobex.riderapp.models.serialized

import android.content.Context

import com.selrobex.riderapp.R

import java.util.Date

data class ChariotPass(
        val validFrom: Date,
        val validUntil: Date,
        val id: Int = 0,
        val type: String? = null,
        private val active: Boolean = false,
        private val free: Boolean = false
) {
    /**
     * Both bounds are exclusive, so a pass is not current at exactly validFrom or validUntil.
     */
    val isCurrent: Boolean
        get() = Date().let { it > validFrom && it < validUntil }

    /**
     * Unknown codes are returned unchanged, and a null type yields null.
     */
    fun prettyType(context: Context) = when (type) {
        "offpeak" -> context.getString(R.string.pass_type_offpeak)
        "am" -> context.getString(R.string.pass_type_am)
        "pm" -> context.getString(R.string.pass_type_pm)
        "all" -> context.getString(R.string.pass_type_all)
        else -> type
    }
}
