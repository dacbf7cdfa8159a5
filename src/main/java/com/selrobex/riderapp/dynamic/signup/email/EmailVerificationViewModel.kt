/*
 * Drives the screen that waits for a sign-up email to be verified. It polls the repository for
 * verification status with growing pauses, counts down the seconds until another email may be
 * sent, and combines that countdown with an in-flight flag into canResend. resendDisposable both
 * tracks a resend request and guards against overlapping ones, and each outcome is posted as a
 * one-off event in verificationEvents. updateFromState has to supply the email before resendEmail
 * or verificationDescription can use it.
 */
package com.selrobex.riderapp.dynamic.signup.email

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.core.map
import com.selrobex.riderapp.dynamic.core.toLiveData
import com.selrobex.riderapp.dynamic.email.verification.EmailAlreadyVerifiedException
import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository
import com.selrobex.riderapp.dynamic.enums.applyFlowableSchedulers
import com.selrobex.riderapp.dynamic.enums.millisToSeconds
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import com.selrobex.riderapp.dynamic.util.TimeSource
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Flowables
import java.util.concurrent.TimeUnit

class EmailVerificationViewModel(
    private val registrationRepository: VerificationRepository,
    val clock: TimeSource,
    private val analytics: AnalyticsTracker
) : BaseViewModel() {

    private var email: String? = null

    var employer: String? = null
        private set

    private val stopSignal: io.reactivex.processors.PublishProcessor<Boolean> = io.reactivex.processors.PublishProcessor.create()

    private var resendDisposable: Disposable = Disposables.disposed()

    val secondsUntilResend: LiveData<Long> = registrationRepository.getLastEmailResendTime()
        .flatMap { lastSendTime ->
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map {
                    // Seconds left of a 60-second wait after the last send; e.g. 15 s since the
                    // send gives 45. takeUntil also emits the first negative value, then ends the
                    // ticks.
                    60L - millisToSeconds(clock.currentTimeMillis() - lastSendTime)
                }
                .takeUntil { it < 0 }
        }
        .toLiveData()

    /**
     * Starts false because resendDisposable, declared above, begins disposed; this relies on
     * declaration order.
     */
    private val sending: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = !resendDisposable.isDisposed
    }

    val verificationEvents: LiveData<Event<EmailVerificationEvent>> = MutableLiveData()

    /**
     * Each source recomputes from its own new value plus the other's current one, so resending
     * opens only when the countdown is at or below zero and no request is running; a missing
     * countdown counts as finished.
     */
    val canResend: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(secondsUntilResend) { seconds ->
            value = seconds!! <= 0L && sending.value != true
        }

        addSource(sending) { isSending ->
            val waiting = secondsUntilResend.value
            value = !isSending!! && (waiting == null || waiting <= 0)
        }
    }

    /**
     * Polling stops early once stopSignal fires from signInWithDifferentAccount.
     */
    val emailVerified: LiveData<Boolean> = verificationStatus().takeUntil(stopSignal).toLiveData()

    fun resendText(context: Context): LiveData<String> {
        return secondsUntilResend.map { seconds ->
            if (seconds <= 0L) {
                context.getString(R.string.signup_resend_email)
            } else {
                context.getString(R.string.signup_resend_email_formatted, seconds)
            }
        }
    }

    fun verificationDescription(context: Context): CharSequence {
        val builder = SpannableStringBuilder(context.getText(R.string.signup_email_verification_description))
        // The placeholder is four characters long, hence placeholder + 4; it is replaced by the
        // address, which is then bolded. With no email known the text comes back unchanged.
        val placeholder = builder.indexOf("%1\$s")
        email?.let { emailAddress ->
            builder.replace(placeholder, placeholder + 4, emailAddress)
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                placeholder,
                placeholder + emailAddress.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    fun updateFromState(state: SignupViewState) {
        email = state.emailAddress
        employer = state.employer
        // email and employer are plain fields, so bound views need this call to refresh.
        notifyChange()
    }

    fun signInWithDifferentAccount() {
        resendDisposable.dispose()
        // Ends the emailVerified polling so no status arrives after the user switches account.
        stopSignal.onNext(true)
        postEvent(verificationEvents, EmailVerificationEvent.SIGNIN_DIFFERENT_ACCOUNT)
    }

    private fun verificationStatus(): Flowable<Boolean> {
        // A failed check is logged and turned into an empty result, so it does not end the stream
        // and the next scheduled check still runs, giving at most seven checks in all. Polling
        // ends after the first true result, which is still emitted.
        return registrationRepository.isEmailVerified()
            .doOnError { error -> timber.log.Timber.e(error, "error during checkEmailVerification ") }
            .toMaybe()
            .onErrorComplete()
            // check again after 2, 4, ... 64 seconds, at most six more times
            .repeatWhen { completeEvents ->
                Flowables.zip(completeEvents, Flowable.range(1, 6)) { _, attempt -> attempt }
                    .flatMapSingle { attempt -> Single.timer(Math.pow(2.0, attempt.toDouble()).toLong(), TimeUnit.SECONDS) }
            }
            .takeUntil { isEmailVerified -> isEmailVerified }
            .applyFlowableSchedulers()
    }

    fun resendEmail() {
        analytics.track(
            AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_EMAIL_VERIFICATION_CLICKED_RESEND_EMAIL)
        )
        // A live resendDisposable means a request is in flight, so further clicks only record the
        // analytics event.
        if (resendDisposable.isDisposed) {
            postLiveValue(sending, true)
            resendDisposable = registrationRepository.resendVerifyEmail(email!!)
                .doOnTerminate {
                    // Runs on success and on error, so the sending flag is cleared either way and
                    // canResend can reopen.
                    postLiveValue(sending, false)
                }
                .subscribe({
                    postEvent(verificationEvents, EmailVerificationEvent.EMAIL_SENT)
                }, { error ->
                    timber.log.Timber.e(error, "Error trying resend email verification")
                    // An address that is already verified is reported as VERIFIED rather than as a
                    // send failure.
                    when (error) {
                        is EmailAlreadyVerifiedException -> postEvent(
                            verificationEvents, EmailVerificationEvent.VERIFIED
                        )
                        else -> postEvent(
                            verificationEvents, EmailVerificationEvent.SEND_EMAIL_ERROR
                        )
                    }
                })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any resend request still running when the view model goes away.
        resendDisposable.dispose()
        analytics.flush()
    }
}
