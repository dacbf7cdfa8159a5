package com.selrobex.riderapp.dynamic.cards

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables

/**
 * PaymentMethodRepository provides the saved credit cards and the payment methods
 * of other providers, and tracks which payment method is currently selected.
 */
interface PaymentMethodRepository {
    /**
     * Provides the default token of the credit card provider
     *
     * @see Single
     */
    fun observeDefaultToken(): Single<String>

    /**
     * Observes the saved credit cards, marking the selected one as default
     *
     * @see Observable
     */
    fun observeCards(): Observable<List<PaymentMethod>>

    /**
     * Observes payment provider cards
     */
    fun observeProviderCards(): Observable<List<PaymentMethod>>

    /**
     * Provide an observable that emits the selected payment method, if any
     */
    fun observePaymentMethods(): Observable<Option<PaymentMethod>>

    /**
     * Refreshes the payment methods of all providers
     *
     * @see Completable
     */
    fun refresh(): Completable

    /**
     * Selects the given payment method
     *
     * @param paymentMethod the payment method to select
     * @see Completable
     */
    fun selectPaymentMethod(paymentMethod: PaymentMethod): Completable

    /**
     * Finds the payment method with the given token among the cards
     * and the payment provider cards
     */
    fun observePaymentMethodByToken(token: String): Single<Optional<PaymentMethod>> {
        // combineLatest emits only after both card streams have emitted, and merges credit cards
        // ahead of provider methods.
        return Observables
            .combineLatest(
                observeCards(),
                observeProviderCards()
            ) { cards, otherCards -> cards + otherCards }
            .firstOrError()
            .map { paymentMethods -> paymentMethods.firstOrNull { it.token == token }.toOptional() }
    }

    /**
     * Removes the given payment method
     *
     * @param paymentMethod the payment method to remove
     * @see Completable
     */
    fun removePaymentMethod(paymentMethod: PaymentMethod): Completable
}

/**
 * Option is only a file-private name for Optional, so implementers return Optional.
 */
private typealias Option<T> = Optional<T>
