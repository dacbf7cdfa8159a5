/*
 * Decides where the splash screen goes next and posts it as events on navigationTarget. Both entry
 * points run refreshUserSingle, which reads the first user from the repository and maps it to
 * whether email verification must come before booking. acceptTermsAndRefresh first records terms
 * acceptance and raises verificationStatus while it works. Subscriptions are kept in disposables
 * and released in onCleared.
 */
package com.selrobex.riderapp.dynamic.splash

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.splash.SplashDestination.GOTO_BOOKING
import com.selrobex.riderapp.dynamic.splash.SplashDestination.PROBLEM
import com.selrobex.riderapp.dynamic.splash.SplashDestination.SHOW_EMAIL_VERIFICATION
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashViewModel(val userRepository: UserRepository) : BaseViewModel() {

    /**
     * verificationStatus is true only while acceptTermsAndRefresh is running.
     */
    val verificationStatus: LiveData<Event<Boolean>> = MutableLiveData()
    val navigationTarget: LiveData<Event<SplashDestination>> = MutableLiveData()

    init {
        postEvent(verificationStatus, false)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun acceptTermsAndRefresh() {
        postEvent(verificationStatus, true)
        // toSingle turns completion of acceptLatestTerms into a value so the user check can
        // follow. The 10-second timeout covers both steps, and doFinally clears the busy flag on
        // success, error or disposal.
        disposables.add(userRepository.acceptLatestTerms()
                              .toSingle(NoOpCallable)
                              .flatMap { refreshUserSingle() }
                              .timeout(10, TimeUnit.SECONDS, Schedulers.computation())
                              .applySingleSchedulers()
                              .doFinally { postEvent(verificationStatus, false) }
                              .subscribe({ postEvent(navigationTarget, if (it) SHOW_EMAIL_VERIFICATION else GOTO_BOOKING) }) { t ->
                                  timber.log.Timber.e(t)
                                  // refreshUserSingle already turns its own errors into false, so
                                  // this branch sees failures such as acceptLatestTerms or the
                                  // timeout.
                                  postEvent(navigationTarget, PROBLEM)
                              })
    }

    /**
     * Resolves whether the email verification has to be shown before booking.
     * Errors are logged and resolve to false.
     */
    private fun refreshUserSingle(): Single<Boolean> =
        userRepository.observeUser()
            .firstOrError()
            .flatMap { user ->
                when {
                    // In the unsure case fetchMe runs and currentUser is then re-read and
                    // re-checked; if currentUser is still null, the !! throws, and that error
                    // resolves to false below.
                    user.emailUnVerifiedButUnsureIfEnterprise() -> userRepository.fetchMe()
                        .map { userRepository.currentUser!! }
                        .map(EmailVerificationPredicate)
                    user.emailVerifyRequired() -> Single.just(true)
                    else -> Single.just(false)
                }
            }
            .doOnError(RefreshUserErrorLogger)
            .onErrorReturn(ErrorToFalseMapper)

    /**
     * This has no busy flag and no timeout, and its error branch falls back to GOTO_BOOKING rather
     * than PROBLEM.
     */
    fun refreshUserAndRoute() {
        disposables +=
                refreshUserSingle()
                        .subscribe(
                                { postEvent(navigationTarget, if (it) SHOW_EMAIL_VERIFICATION else GOTO_BOOKING) },
                                { t -> timber.log.Timber.e(t); postEvent(navigationTarget, GOTO_BOOKING) }
                        )
    }
}
