/*
 * An immutable payment method. The markers set isDefault through copy, and it otherwise stays
 * false. Each type holds a string resource id.
 */
package com.selrobex.riderapp.dynamic.cards

import com.selrobex.riderapp.R

data class PaymentMethod(
    val token: String,
    val name: String,
    val icon: Int,
    val type: PaymentMethodType,
    val isDefault: Boolean = false
) {
    enum class PaymentMethodType(private val label: Int) {
        CREDIT_CARD(R.string.credit_card),
        GOOGLE_PAY(R.string.google_pay),
        ;
    }
}
