/*
 * Keeps the login form input, checks for empty fields and runs email, Facebook or Google sign-in
 * as Completables. Results become LiveData field errors, a loading flag and one-shot navigation or
 * general-error events. Each sign-in path goes through withLoadingState and calls finish on
 * success or processErrorResponse on failure, and its subscription is added to disposables.
 * Connectivity is passed straight through from the injected provider.
 */
package com.selrobex.riderapp.dynamic.login

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.repository.auth.AuthException
import com.selrobex.riderapp.dynamic.repository.auth.AuthFailureReason
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway
import com.selrobex.riderapp.dynamic.util.ConnectivityProvider
import io.reactivex.Completable
import timber.log.Timber

class LoginViewModel(
    private val authRepository: AuthGateway,
    private val noNetworkBannerViewModel: ConnectivityProvider,
    private val analytics: AnalyticsTracker
): BaseViewModel(), ConnectivityProvider {

    /**
     * Every field state starts as noError, so the hasError checks in the setters always have a
     * value to read.
     */
    val passwordState: LiveData<LoginFieldError> = MutableLiveData<LoginFieldError>()
            .apply { value = LoginFieldError.noError }

    val emailState: LiveData<LoginFieldError> = MutableLiveData<LoginFieldError>()
            .apply { value = LoginFieldError.noError }

    val generalErrorEvent: LiveData<Event<Unit>> = MutableLiveData()
    val navigationEvent: LiveData<Event<LoginStep>> = MutableLiveData()
    /**
     * Set with postValue, so the value reads null until that posted value is dispatched, unlike
     * the field states above, which are set directly.
     */
    val loadingState: LiveData<Boolean> = MutableLiveData<Boolean>().apply { postValue(false) }

    var email = ""
        set(value) {
            // Returning on an unchanged value keeps a shown error when the same text is set again;
            // only a real edit clears it.
            if (field == value) return
            field = value

            /*
             * Clear input error as soon as user tries to correct the value
             * instead of waiting for them to press sign-in again
             */
            emailState.value?.run {
                if (this.hasError) {
                    emailState.postUpdate(LoginFieldError.noError)
                }
            }
        }

    var password = ""
        set(value) {
            if (field == value) return
            field = value

            passwordState.value?.run {
                if (this.hasError) passwordState.postUpdate(LoginFieldError.noError)
            }
        }

    fun loginWithFacebook(idToken: String) {
        // Facebook and Google tokens skip the empty-field checks that login applies.
        val disposable = withLoadingState(authRepository.facebookLogin(idToken))
                .subscribe(::finish, ::processErrorResponse)

        disposables.add(disposable)
    }

    fun loginWithGoogle(idToken: String) {
        val disposable = withLoadingState(authRepository.googleLogin(idToken))
                .subscribe(::finish, ::processErrorResponse)

        disposables.add(disposable)
    }

    fun login() {
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_IN_TAPPED_SIGN_IN))

        // Both fields are checked before anything returns, so an empty email and an empty password
        // are flagged together; any empty field skips the network call.
        val emailEmpty = email.isEmpty()
        val passwordEmpty = password.isEmpty()

        if (emailEmpty) emailState.postUpdate(LoginFieldError.noEmail)
        if (passwordEmpty) passwordState.postUpdate(LoginFieldError.noPassword)

        if (!emailEmpty && !passwordEmpty) {

            val disposable = withLoadingState(authRepository.login(email, password))
                    .subscribe(::finish, ::processErrorResponse)

            disposables.add(disposable)
        }
    }

    private fun processErrorResponse(e: Throwable) {
        // Auth failures map to a field error or the verify-email step, and other reasons leave all
        // state unchanged. Any other throwable is logged and raises the general error event.
        if (e is AuthException) {
            when (e.reason) {
                AuthFailureReason.INVALID_EMAIL -> emailState.postUpdate(LoginFieldError.invalidEmail)
                AuthFailureReason.INVALID_PASSWORD -> passwordState.postUpdate(LoginFieldError.invalidPassword)
                AuthFailureReason.EMAIL_UNVERIFIED -> navigationEvent.postEvent(LoginStep.VERIFY_EMAIL)
                else -> {}
            }
        } else {
            Timber.e(e, "unexpected error during login")
            generalErrorEvent.postEvent(Unit)
        }
    }

    override fun getConnectivity(): LiveData<Boolean> {
        return noNetworkBannerViewModel.getConnectivity()
    }

    private fun withLoadingState(completable: Completable): Completable {
        // Loading turns on at subscription and off after completion or error; doAfterTerminate
        // does not run if the subscription is disposed first.
        return completable.doOnSubscribe { loadingState.postUpdate(true) }
                .doAfterTerminate { loadingState.postUpdate(false) }
    }

    private fun finish() {
        // Success on any of the three sign-in paths posts the same FINISH step.
        navigationEvent.postEvent(LoginStep.FINISH)
    }


}
