/*
 * Joins the array of payment method lists that combineLatest delivers into one list, in array
 * order.
 */
package com.selrobex.riderapp.dynamic.cards

import io.reactivex.functions.Function

internal class CardListFlattener : Function<kotlin.Array<Any>, List<PaymentMethod>> {
    override fun apply(t: Array<Any>): List<PaymentMethod> = t
        .asList()
        .flatMap { it as List<PaymentMethod> }
}
