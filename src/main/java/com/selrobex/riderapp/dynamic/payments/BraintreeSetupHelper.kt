/*
 * Makes sure the hosting activity has a Braintree fragment and reports the outcome through the
 * state LiveData. When no fragment exists, it builds one from the repository's default client
 * token. The helper registers itself on the activity lifecycle: each start attempts setup and each
 * stop disposes any pending token request. All setup goes through setState, which acts only when
 * the current state equals the expected one, so starts after a success change nothing.
 */
package com.selrobex.riderapp.dynamic.payments

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.OnLifecycleEvent
import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

/**
 * Creates the Braintree fragment for an activity when one is required.
 */
class BraintreeSetupHelper(private val activity: FragmentActivity, private val paymentMethodRepository: PaymentMethodRepository) : LifecycleObserver {

    enum class State {
        UNINITIALISED, INITIALISING, INITIALISED, FAILED
    }

    /**
     * Exposed read-only; writes below cast it back to MutableLiveData. It starts UNINITIALISED so
     * the first ON_START runs setup.
     */
    val state: LiveData<State> = MutableLiveData<State>().apply { value = State.UNINITIALISED }
    /**
     * Starts as an empty disposable so dispose() can be called before any request exists.
     */
    private var clientTokenDisposable: Disposable = Disposables.empty()

    init {
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        setState(State.UNINITIALISED)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Disposing stops a pending token request from setting state or showing a toast after
        // stop.
        clientTokenDisposable.dispose()
        if (state.value == State.INITIALISING) {
            (state as MutableLiveData<State>).value = State.UNINITIALISED
            Timber.v("Stopped while initialising")
        }
    }

    fun verifyFailed() {
        // Precondition: only a FAILED helper may be retried. Passing FAILED to setState then
        // reruns setup, because the guard matches the current state.
        if (state.value != State.FAILED) throw IllegalStateException("Current state is ${state.value}, not FAILED")
        setState(State.FAILED)
    }

    private fun setState(expectedState: State) {
        // Guard: for example, onStart while INITIALISED leaves everything unchanged.
        if (state.value == expectedState) {
            val mutableState = state as MutableLiveData<State>
            // A fragment already under the Braintree tag counts as setup done, so no token is
            // fetched.
            when (findBraintreeFragment() == null) {
                true -> {
                    // The old subscription is dropped before the field is replaced, so only the
                    // latest token request stays live.
                    clientTokenDisposable.dispose()
                    clientTokenDisposable = paymentMethodRepository.observeDefaultToken().applySingleSchedulers()
                            .subscribe({ token ->
                                try {
                                    // An InvalidArgumentException from building the fragment marks
                                    // FAILED, which verifyFailed can retry.
                                    BraintreeFragment.newInstance(activity, token)
                                    mutableState.value = State.INITIALISED
                                    Timber.v("Braintree fragment initialised for ${activity.javaClass.canonicalName}")
                                } catch (e: InvalidArgumentException) {
                                    mutableState.value = State.FAILED
                                    Toast.makeText(activity, R.string.braintree_setup_failed, Toast.LENGTH_LONG).show()
                                    Timber.e(e, "The Braintree token is invalid for ${activity.javaClass.canonicalName}")
                                }
                            }, {
                                Timber.e(it, "Error while getting credit card client token for activity ${activity.javaClass.canonicalName}")
                                Toast.makeText(activity, R.string.braintree_setup_failed, Toast.LENGTH_LONG).show()
                                mutableState.value = State.FAILED
                            })
                }
                false -> {
                    mutableState.value = State.INITIALISED
                    Timber.v("Fragment has already been setup for the activity")
                }
            }
        }
    }

    /**
     * Searches the framework fragmentManager, not the support one. It returns null when nothing
     * has the tag or the found fragment isn't a BraintreeFragment.
     */
    fun findBraintreeFragment() = activity.fragmentManager.findFragmentByTag("com.braintreepayments.api.BraintreeFragment") as? BraintreeFragment
}
