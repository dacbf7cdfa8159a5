package com.selrobex.riderapp.dynamic.cards

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Provides payment methods other than credit cards, such as Google Pay.
 */
interface PaymentProvider {
    /**
     * The lists of all providers are combined and flattened in the order the providers were given.
     */
    val paymentMethods: Observable<List<PaymentMethod>>

    fun refresh(): Completable
}
