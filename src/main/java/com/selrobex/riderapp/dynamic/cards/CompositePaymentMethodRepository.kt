/*
 * Merges the credit cards from one provider with the payment methods from the others, and tracks
 * which one is selected. The selection lives in optionSubject, which starts empty.
 * observePaymentMethods fills it on first use from the combined list and the token stored in
 * shared preferences. The card-listing methods switch onto that selection to mark the selected
 * entry as default. Selecting a method stores its token and publishes it, while removing or
 * refreshing publishes None, so the next subscription resolves the selection again.
 */
package com.selrobex.riderapp.dynamic.cards

import android.content.SharedPreferences
import com.selrobex.riderapp.dynamic.enums.applyCompletableSchedulers
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.cards.PaymentMethod.PaymentMethodType
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class CompositePaymentMethodRepository(
    private val creditCardProvider: CreditCardProvider,
    private val otherProviders: List<PaymentProvider>,
    private val sharedPreferences: SharedPreferences,
    private val subscriptionScheduler: Scheduler = Schedulers.io(),
    private val observationScheduler: Scheduler = AndroidSchedulers.mainThread()
) :
    PaymentMethodRepository {

    /**
     * Holds the current selection and replays it to new subscribers. None means nothing has been
     * resolved or chosen yet.
     */
    val optionSubject: BehaviorSubject<Optional<PaymentMethod>> =
        BehaviorSubject.createDefault<Optional<PaymentMethod>>(None)

    override fun observeDefaultToken(): Single<String> {
        return creditCardProvider.defaultToken
            .applySingleSchedulers(subscriptionScheduler, observationScheduler)
    }

    /**
     * Each new card list restarts the selection subscription, so the latest list gets marked. For
     * example, cards A and B with B selected give A unmarked and B default.
     */
    override fun observeCards(): Observable<List<PaymentMethod>> {
        return creditCardProvider.cards
            .applyObservableSchedulers(subscriptionScheduler, observationScheduler)
            .switchMap { cards ->
                observePaymentMethods().map(CardDefaultMarker(cards))
            }
    }

    override fun observeProviderCards(): Observable<List<PaymentMethod>> {
        return Observable
            .combineLatest(otherProviders.map(PaymentProvider::paymentMethods), ProviderListFlattener())
            .applyObservableSchedulers(subscriptionScheduler, observationScheduler)
            .switchMap { cards ->
                observePaymentMethods().map(OtherCardDefaultMarker(cards))
            }
    }

    override fun observePaymentMethods(): Observable<Optional<PaymentMethod>> {
        // Deferred so the selection is checked when a subscriber arrives, not when this method is
        // called.
        return Observable
            .defer<Optional<PaymentMethod>> {
                // With no selection, only the first combined list is used to resolve a value. The
                // subject then follows, and skip(1) drops its replay of that just-published value.
                // With a selection, the subject replays it directly.
                when (optionSubject.value?.toNullable()) {
                    // Nothing selected yet: look up the preferred payment method and publish it
                    null -> Observable.concat(
                        buildCombinedCards()
                            .map { findPaymentMethod(it, savedToken).toOptional() }
                            .doOnNext {
                                // Publishing an equal Optional again would send a duplicate to
                                // subscribers that already hold it.
                                if (it != optionSubject.value) {
                                    optionSubject.onNext(it)
                                }
                            }
                            .firstElement()
                            .toObservable(),
                        optionSubject.skip(1L)
                    )
                    else -> optionSubject
                }
            }
            .applyObservableSchedulers(subscriptionScheduler, observationScheduler)
    }

    override fun selectPaymentMethod(paymentMethod: PaymentMethod): Completable {
        // Only credit cards need the provider to record the choice; any other type completes at
        // once.
        return if (paymentMethod.type != PaymentMethodType.CREDIT_CARD) {
            Completable.complete()
        } else {
            creditCardProvider.selectCard(paymentMethod)
                .applyCompletableSchedulers(subscriptionScheduler, observationScheduler)
        }.doOnComplete {
            // Runs only on success, so a failing provider call leaves both the stored token and
            // the selection unchanged.
            savedToken = paymentMethod.token
            optionSubject.onNext(paymentMethod.toOptional())
        }
    }

    override fun removePaymentMethod(paymentMethod: PaymentMethod): Completable {
        // Only credit cards can be removed; other types just log and complete. Either way, the
        // selection is cleared on completion and is resolved again on the next subscription.
        return when (paymentMethod.type) {
            PaymentMethodType.CREDIT_CARD ->
                creditCardProvider.removeCard(paymentMethod)
                    .applyCompletableSchedulers(subscriptionScheduler, observationScheduler)
            else -> {
                timber.log.Timber.w("CompositePaymentMethodRepository does not support removing non-credit-card payment methods")
                Completable.complete()
            }
        }.doOnComplete { optionSubject.onNext(None) }
    }

    /**
     * Refreshes every provider in parallel and clears the selection only after all of them
     * complete. A single failure fails the whole Completable and keeps the selection.
     */
    override fun refresh(): Completable {
        return Completable.merge(otherProviders
            .map(PaymentProvider::refresh) +
            creditCardProvider.refresh()
        )
            .applyCompletableSchedulers(subscriptionScheduler, observationScheduler)
            .doOnComplete { optionSubject.onNext(None) }
    }

    /**
     * Credit cards come first, followed by the other providers' methods in provider order. Nothing
     * is emitted until every source has emitted once.
     */
    private fun buildCombinedCards(): Observable<List<PaymentMethod>> {
        return Observables
            .combineLatest(
                creditCardProvider.cards,
                Observable.combineLatest(otherProviders.map(PaymentProvider::paymentMethods), CardListFlattener())
            ) { cards, otherCards -> cards + otherCards }
            .applyObservableSchedulers(subscriptionScheduler, observationScheduler)
    }

    /**
     * A preferred payment method of another type wins; otherwise the default card is used,
     * falling back to the preferred card when there is no default.
     */
    private fun findPaymentMethod(cards: List<PaymentMethod>, preferredToken: String?): PaymentMethod? {
        val preferredCard = cards.firstOrNull { it.token == preferredToken }
        val defaultCard = cards.firstOrNull { it.isDefault }
        // Here && binds tighter than ||. For example, a preferred Google Pay entry beats a default
        // card, and a preferred credit card loses to the default card. With no default, the
        // preferred entry is returned, possibly null.
        return if (preferredCard != null && preferredCard.type != PaymentMethodType.CREDIT_CARD || defaultCard == null) {
            preferredCard
        } else {
            defaultCard
        }
    }

    /**
     * Persisting the token lets the choice survive restarts. apply() writes to disk
     * asynchronously, but the new value can be read back at once.
     */
    private var savedToken: String?
        get() = sharedPreferences.getString("PREFERRED_PAYMENT_TOKEN", null)
        set(value) {
            sharedPreferences.edit().putString("PREFERRED_PAYMENT_TOKEN", value).apply()
        }
}
