/*
 * Joins the per-provider lists from combineLatest into one list, in provider order.
 */
package com.selrobex.riderapp.dynamic.cards

import io.reactivex.functions.Function

internal class ProviderListFlattener : Function<Array<Any>, List<PaymentMethod>> {
    override fun apply(t: Array<Any>): List<PaymentMethod> = t
        .asList()
        .flatMap { it as List<PaymentMethod> }
}
