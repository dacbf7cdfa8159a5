/*
 * This is the credit card source the composite repository uses for the default token, the card
 * list, selection, removal and refresh.
 */
package com.selrobex.riderapp.dynamic.cards

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface CreditCardProvider {
    val defaultToken: Single<String>

    val cards: Observable<List<PaymentMethod>>

    fun selectCard(paymentMethod: PaymentMethod): Completable

    fun removeCard(paymentMethod: PaymentMethod): Completable

    fun refresh(): Completable
}
