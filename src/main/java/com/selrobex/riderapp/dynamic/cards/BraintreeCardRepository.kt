/*
 * Keeps an in-memory cache of the rider's Braintree cards and exposes it as payment methods and a
 * client token. Every read goes through checkBraintreeCards, which fetches from the API only when
 * nothing is loaded or a refresh is forced, pushes the response into cardsSubject, and otherwise
 * replays that subject. Removing or selecting a card calls the API and then forces a refresh, so
 * subscribers of cards receive the updated list. loadState is shared mutable state that moves from
 * NOT_LOADED to LOADING to LOADED, and falls back to NOT_LOADED when a fetch fails.
 */
package com.selrobex.riderapp.dynamic.cards

import android.app.Application
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.applyCompletableSchedulers
import com.selrobex.riderapp.networking.ChariotError
import com.selrobex.riderapp.networking.ChariotException
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IBraintreePaymentApi
import com.selrobex.riderapp.networking.request.DefaultCardRequest
import com.selrobex.riderapp.networking.response.BaseResponse
import com.selrobex.riderapp.networking.response.BraintreeCardsResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class BraintreeCardRepository(private val application: Application, private val braintreePaymentApi: IBraintreePaymentApi) : CreditCardProvider {

    val cardsSubject: BehaviorSubject<BraintreeCardsResponse> = BehaviorSubject.create()
    var loadState: LoadState = LoadState.NOT_LOADED

    override fun removeCard(card: PaymentMethod): Completable {
        return braintreePaymentApi.removeBraintreeCard(card.token)
                .flatMapCompletable { removalResponse: BaseResponse ->
                    val removalError: ChariotException? = if (removalResponse.isError) {
                        ChariotException(ChariotError(removalResponse.code, removalResponse.message))
                    } else {
                        null
                    }

                    // The list is refreshed even when removal reported an error. A refresh failure
                    // is only logged and swallowed, and the removal error, if there is one, is
                    // emitted only after the refresh.
                    refresh()
                        .doOnError { error: Throwable -> Timber.e(error, "Failed to refresh cards after deletion")}
                        .onErrorComplete()
                        .andThen(if (removalError != null) Completable.error(removalError) else Completable.complete())
                }
                .applyCompletableSchedulers()
    }

    override val defaultToken: Single<String> get() {
        // Takes only the first cached or fetched response. A missing client token fails the Single
        // with NoSuchElementException.
        return checkBraintreeCards().firstOrError()
            .map {
                it.data?.clientToken ?: throw NoSuchElementException("Braintree config did not include a client token")}
    }

    /**
     * Emits a new list on every cardsSubject update. A response without data gives an empty list,
     * and each label is formatted from the card type and last four digits.
     */
    override val cards: Observable<List<PaymentMethod>> get() {
        return checkBraintreeCards()
                .map { chariotResponse ->
                    chariotResponse.data?.cards ?: listOf()
                }
                .map { listResult ->
                    listResult.map { card ->
                        PaymentMethod(card.braintreeToken, application.resources.getString(R.string.card_name_number_format, card.type, card.lastFourDigits),
                                mapCardTypeToIcon(card.type), PaymentMethod.PaymentMethodType.CREDIT_CARD, card.isDefault)
                    }
                }
    }

    override fun selectCard(paymentMethod: PaymentMethod): Completable {
        return braintreePaymentApi.setDefaultBraintreeCard(DefaultCardRequest(paymentMethod.token))
            .map {
                // This map only throws on an error response. The success value is discarded, and
                // flatMapCompletable then forces a refresh.
                if (it.isError)
                    throw ChariotException(ChariotError(it.code, it.message))
            }
            .flatMapCompletable { refresh() }
    }

    override fun refresh(): Completable {
        // Completes once the first response reaches the subject. If a fetch is already LOADING, no
        // new request starts, and it completes on the subject's replayed value, which may be the
        // older list.
        return checkBraintreeCards(true).firstOrError().ignoreElement()
    }

    private fun checkBraintreeCards(force: Boolean = false) : Observable<BraintreeCardsResponse> {
        return Observable.defer {
            // For example, LOADED with force false just replays the cached response, and LOADING
            // never starts a second request.
            val shouldRefresh = when (loadState) {
                BraintreeCardRepository.LoadState.NOT_LOADED -> true
                BraintreeCardRepository.LoadState.LOADING -> false
                BraintreeCardRepository.LoadState.LOADED -> force
            }
            if (shouldRefresh) {
                loadState = BraintreeCardRepository.LoadState.LOADING
                braintreePaymentApi.getBraintreeCards().toObservable()
                    .doOnNext { cardsResponse ->
                        cardsSubject.onNext(cardsResponse)
                        loadState = BraintreeCardRepository.LoadState.LOADED
                    }
                    .doOnError {
                        loadState = BraintreeCardRepository.LoadState.NOT_LOADED
                    }
                    .flatMap { cardsSubject }
            } else {
                cardsSubject
            }
        }
    }

    enum class LoadState {
        NOT_LOADED, LOADING, LOADED
    }

    /**
     * Brand strings are matched exactly and case-sensitively. Any other value, including null,
     * gives the unknown icon.
     */
    private fun mapCardTypeToIcon(type: String?): Int {
        return when (type) {
            "Visa" -> R.drawable.cc_visa
            "JCB" -> R.drawable.cc_jcb
            "MasterCard" -> R.drawable.cc_mastercard
            "Maestro" -> R.drawable.cc_maestro
            "American Express" -> R.drawable.cc_american_express
            "Discover" -> R.drawable.cc_discover
            else -> R.drawable.cc_unknown
        }
    }
}
