/*
 * Drives a multi-step sign-up flow whose whole progress lives in one SignupViewState in viewState.
 * Each submit method reads that state, sends a request to a repository through an RxJava Single or
 * Completable, and replaces the state with a copy that carries the next step and a direction.
 * Commuters go through email, name, phone, phone code and password; enterprise users skip the
 * phone steps and end on email verification. Requests for the UI leave through events,
 * dialogEvents and retryEvents, and a failed request can post a retry that re-runs the same call.
 * stageStartTime restarts on each step change so each analytics event reports time on the current
 * page.
 */
package com.selrobex.riderapp.dynamic.signup

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsSuperPropertiesEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty
import com.selrobex.riderapp.base.ChariotApplication
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.core.map
import com.selrobex.riderapp.dynamic.core.toLiveData
import com.selrobex.riderapp.dynamic.enums.applyCompletableSchedulers
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.repository.auth.AuthException
import com.selrobex.riderapp.dynamic.repository.auth.AuthFailureReason
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository
import com.selrobex.riderapp.dynamic.signup.iconbar.IconBarView
import com.selrobex.riderapp.dynamic.signup.phone.CountryInfo
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.Session
import com.selrobex.riderapp.networking.response.EmailAvailabilityResponse
import com.selrobex.riderapp.networking.response.SmsConfirmationResponse
import com.selrobex.riderapp.networking.response.SmsVerificationResponse
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Show the user an array of enter data screens. This gathers up their name, email address and
 * contact information
 * @param systemBroadcastMonitor used to see if there is an internet connection.
 * @param authRepository used to add the new user.
 * @param registrationRepository checks email availability, and requests and confirms the SMS
 *      verification code.
 */
class SignupViewModel(
    systemBroadcastMonitor: ProviderStateObserver,
    private val authRepository: AuthGateway,
    private val registrationRepository: VerificationRepository,
    userRepo: UserRepository,
    private val clock: TimeSource,
    private val analytics: AnalyticsTracker)
    : BaseViewModel() {

    /**
     * Read in resetState to resume with the signed-in user, and cleared in leaveSignup when
     * logging out.
     */
    private val userRepository = userRepo

    /**
     * Track what is happening in the various signup fields as the user steps through them. We need
     * this because the user can go both forward and backward.
     */
    val viewState: MutableLiveData<SignupViewState> = MutableLiveData()
    /**
     * Marks the start of the current page for analytics. Each tracked duration is clock.now()
     * minus this value, so every step change must call resetStageTimer, or the next event also
     * counts time spent on earlier pages.
     */
    private var stageStartTime = clock.now()

    /**
     * The small slider icons at the top of the sign-up UI.
     */
    val iconBarState: LiveData<IconBarView.AnimationDirection> = viewState.map { it.slideDirection }

    /**
     * Can we reach the internet?
     */
    val connectivity: LiveData<Boolean> = systemBroadcastMonitor.observeInternetConnectivity().toLiveData()

    /**
     * What should the UI show now?
     */
    val events: LiveData<Event<SignupNavigation>> = MutableLiveData()
    /**
     * Carries outcome dialogs, such as SignupComplete once the account exists.
     */
    val dialogEvents: LiveData<Event<SignupOutcome>> = MutableLiveData()
    /**
     * Each RecoverableProblem carries the call to repeat, or null when there is nothing to re-run.
     */
    val retryEvents: LiveData<Event<RecoverableProblem>> = MutableLiveData()

    /**
     * One subscription per request; a new request disposes the previous one.
     */
    private var emailDisposable: Disposable = Disposables.empty()
    /**
     * Shared by submitPhone and sendVerificationCode, so either call cancels a request the other
     * still has in flight.
     */
    private var phoneDisposable: Disposable = Disposables.empty()
    private var codeDisposable: Disposable = Disposables.empty()
    /**
     * Disposed in onCleared like the others, so a signup answer that arrives after clearing runs
     * no callback.
     */
    private var passwordDisposable: Disposable = Disposables.empty()

    init {
        // Start at the email step. resetState() replaces this when resuming.
        viewState.value = SignupViewState(step = SignupStep.EMAIL, flowDirection = NavigationDirection.NONE)


    }

    /**
     * Hides the back button on the email verification step, where onBackPressed neither navigates
     * nor closes.
     */
    val backVisibility: LiveData<Int> = viewState.map { if (it.step == SignupStep.EMAIL_VERIFICATION) View.GONE else View.VISIBLE }

    /**
     * Read fresh on each access. The code-sent states store this reading plus 30_000 as their
     * deadline.
     */
    private val elapsedRealtime: Long get() = clock.elapsedRealtime()

    /**
     * Writes the state under the same key that restoreState reads, so the two keys must stay equal
     * and SignupViewState must stay Parcelable.
     */
    fun saveState(instanceState: Bundle) {
        instanceState.putParcelable("viewstate", viewState.value)
    }

    /**
     * Picks the starting state in priority order: a saved state wins, then the signed-in user if
     * useCurrentUser is true, and otherwise a fresh email step. For example, restoreState(null)
     * with useCurrentUser false starts at EMAIL even when a user is present.
     */
    fun resetState(state: SignupViewState?, useCurrentUser: Boolean) {
        viewState.value = when {
            state != null -> {
        // This scenario is if the app is minimized and resumed
        state
            }
        // A user already in the repository resumes at email verification and is marked enterprise.
        // This matches completePasswordEntry, which sends enterprise users to that step.
        useCurrentUser && userRepository.currentUser != null -> {
        // This occurs while the app is still running and the data is in the user repo
        userRepository.currentUser!!.let { user ->
            SignupViewState(
                step = SignupStep.EMAIL_VERIFICATION,
                flowDirection = NavigationDirection.NONE,
                emailAddress = user.email,
                firstName = user.firstName,
                lastName = user.lastName,
                isEnterpriseUser = true,
                employer = user.employer
            )
        }
            }
        else -> {
                // We are starting fresh
                SignupViewState(step = SignupStep.EMAIL, flowDirection = NavigationDirection.NONE)
            }
        }
        // Whichever branch was taken, the restored or new page starts timing from now.
        resetStageTimer()
    }

    private fun resetStageTimer() {
        stageStartTime = clock.now()
    }

    /**
     * Flushes queued analytics and disposes all four requests, so no callback writes to viewState
     * after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        analytics.flush()
        emailDisposable.dispose()
        phoneDisposable.dispose()
        codeDisposable.dispose()
        passwordDisposable.dispose()
    }

    /**
     * Log the event together with the time spent on the current page.
     */
    private fun trackPageExit(eventName: AnalyticsTracker.EventName) {
        // For example, with now() at 130 and stageStartTime at 100, 30 is reported under
        // SECONDS_ON_PAGE.
        analytics.track(AnalyticsParamsEvent(eventName, mapOf(
            EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
        )))
    }

    /**
     * Back navigates one step back in the signup flow, or closes it when there is no previous
     * step.
     */
    fun onBackPressed() {
        // Relies on viewState always holding a value, which the init block sets before any caller
        // can reach this.
        val state = viewState.value!!
        // Maps the step to its back-button event. EMAIL_VERIFICATION and any other step fall into
        // else and log nothing.
        val event = when(state.step) {
            SignupStep.EMAIL -> AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_TAPPED_BACK_BUTTON
            SignupStep.NAME -> AnalyticsTracker.EventName.SIGN_UP_NAME_ENTRY_TAPPED_BACK_BUTTON
            SignupStep.PHONE -> AnalyticsTracker.EventName.SIGN_UP_PHONE_ENTRY_TAPPED_BACK_BUTTON
            SignupStep.PHONE_VERIFICATION -> AnalyticsTracker.EventName.SIGN_UP_CODE_ENTRY_TAPPED_BACK_BUTTON
            SignupStep.PASSWORD -> AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_TAPPED_BACK_BUTTON
            else -> null
        }
        if (event != null) trackPageExit(event)

        // On email verification, back does nothing at all; backVisibility also hides the button
        // there.
        if (state.step != SignupStep.EMAIL_VERIFICATION) {
            // Passes isEnterpriseUser because enterprise users skip the phone steps in submitName,
            // so their previous step can differ from a commuter's.
            val previous = state.getPreviousState(state.isEnterpriseUser)
            if (previous == null) {
                // There is no previous step, so close the signup flow
                postLiveValue(events, Event(SignupNavigation.Close))

            } else {
                // Going back needs no server call, so the earlier state replaces the current one
                // at once and the page timer restarts.
                viewState.value = previous
                resetStageTimer()
            }
        }
    }

    /**
     * Reports the user type twice: as a parameter of the completion event and as a
     * super-properties event under the same event name.
     */
    private fun trackEmailEntryComplete(direction: AnalyticsTracker.PropertyValue) {
        analytics.track(AnalyticsParamsEvent(
            AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_COMPLETE_EMAIL_ENTRY,
            params = mapOf(
                EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime),
                EventProperty.TYPE_OF_USER.value to direction.value
            )))
        analytics.track(AnalyticsSuperPropertiesEvent(
            AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_COMPLETE_EMAIL_ENTRY,
            params = mapOf(EventProperty.TYPE_OF_USER.value to direction.value)
        ))
    }

    /**
     * Check whether the email address is available and move on to the name step if it is new.
     */
    fun submitEmail(emailAddress: String) {
        // The success branches below copy from this snapshot, so any state change made while the
        // request is in flight is replaced.
        val current = viewState.value!!

        // Cancels an earlier availability check so that its late answer cannot overwrite the state
        // set by this one.
        emailDisposable.dispose()

        // The timeout on the computation scheduler turns a request with no answer within 10
        // seconds into an error. That error reaches the error callback, which logs a server error
        // and offers a retry.
        emailDisposable = registrationRepository.checkEmailAvailability(emailAddress)
            .timeout(10, TimeUnit.SECONDS, Schedulers.computation())
            .applySingleSchedulers()
            .subscribe({ status ->
                when (status) {
                    is EmailAvailabilityResponse.EmailStatus.Existing -> {
                        // The email address is already registered
                        viewState.value = current.copy(emailAddress = emailAddress, emailStatus = UsernameValidity.VALID_EXISTING)
                    }

                    is EmailAvailabilityResponse.EmailStatus.UnregisteredCommuter -> {
                            // Commuters continue to the name step and go through phone entry
                            // later.
                            trackEmailEntryComplete(AnalyticsTracker.PropertyValue.COMMUTER)

                            // isEnterpriseUser is set to false explicitly, so an enterprise answer
                            // from an earlier check in the same session does not carry over.
                            viewState.value = current.copy(
                                step = SignupStep.NAME,
                                flowDirection = NavigationDirection.FORWARD,
                                emailAddress = emailAddress,
                                emailStatus = UsernameValidity.VALID_NEW,
                               isEnterpriseUser = false
                                )

                            resetStageTimer()
                        }
                    is EmailAvailabilityResponse.EmailStatus.UnregisteredEnterpriseUser -> {
                            // Enterprise users are tagged with their own user type before moving
                            // on to the name step.
                            trackEmailEntryComplete(AnalyticsTracker.PropertyValue.ENTERPRISE)

                            // The employer comes from the availability answer and stays in the
                            // state for the rest of the flow.
                            viewState.value = current.copy(
                                step = SignupStep.NAME,
                                flowDirection = NavigationDirection.FORWARD,
                                emailAddress = emailAddress,
                                emailStatus = UsernameValidity.VALID_NEW,
                                isEnterpriseUser = true,
                                employer = status.employer
                            )
                            resetStageTimer()
                        }
                    else -> {
                        // The email address is invalid, so show the user an error
                            viewState.value = current.copy(emailAddress = emailAddress, emailStatus = UsernameValidity.INVALID)
                        }
                    }
            }, { error: Throwable ->
                analytics.track(AnalyticsParamsEvent(
                    AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_ERROR, mapOf(
                    EventProperty.SIGN_UP_ERROR.value to AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_SERVER_ERROR.value
                )))
                Timber.e(error)
                // The retry repeats the availability check with the same address.
                postRetry {
                    submitEmail(emailAddress)
                }
            })

        // Runs as soon as the request is started, not when its answer arrives.
        analytics.flush()
    }

    /**
     * Enterprise users skip the phone steps and go straight to the password.
     */
    fun submitName(firstName: String, lastName: String) {
        // Name entry makes no server call, so the step changes at once.
        val current = viewState.value!!

        // Enterprise users go straight to PASSWORD; commuters go to PHONE.
        if (current.isEnterpriseUser) {
            viewState.value = current.copy(
                step = SignupStep.PASSWORD,
                flowDirection = NavigationDirection.FORWARD,
                firstName = firstName,
                lastName = lastName
            )
        } else {
            viewState.value = current.copy(
                step = SignupStep.PHONE,
                flowDirection = NavigationDirection.FORWARD,
                firstName = firstName,
                lastName = lastName)
        }



        // Tracked after the state change but before resetStageTimer, so the duration still
        // measures time on the name page.
        analytics.track(AnalyticsParamsEvent(
            AnalyticsTracker.EventName.SIGN_UP_NAME_ENTRY_COMPLETE_NAME_ENTRY, mapOf(
                EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
        )))
        resetStageTimer()

    }

    /**
     * Report a phone entry error to analytics.
     */
    private fun trackPhoneEntryError(error: AnalyticsTracker.PropertyValue) {
        // Shares the phone error event between the invalid, already-used and server-error cases,
        // which differ only in the error value.
        analytics.track(AnalyticsParamsEvent(
            AnalyticsTracker.EventName.SIGN_UP_PHONE_ENTRY_ERROR, mapOf(
            EventProperty.SIGN_UP_ERROR.value to error.value
        )))
    }

    /**
     * Text a validation code to a phone number.
     */
    fun submitPhone(countryInfo: CountryInfo, phoneNumber: String) {
        // The success branches copy from this snapshot.
        val current = viewState.value!!

        phoneDisposable.dispose()
        // Only countryCode is sent with the number here, while submitPassword later sends
        // dialCode.
        phoneDisposable = registrationRepository.requestSmsVerification(countryInfo.countryCode, phoneNumber)
            .applySingleSchedulers()
            .subscribeBy(onSuccess = { smsCode ->
                when (smsCode) {
                    // When the code is sent, the flow moves to verification with a resend
                    // deadline. For example, an elapsedRealtime of 50_000 gives Sent(80_000).
                    SmsVerificationResponse.Code.VERIFICATION_CODE_SENT -> {
                        viewState.value = current.copy(
                            step = SignupStep.PHONE_VERIFICATION,
                            flowDirection = NavigationDirection.FORWARD,
                            countryInfo = countryInfo,
                            phoneNumber = phoneNumber,
                            verificationCodeState = VerificationCodeState.Sent(elapsedRealtime + 30_000),
                            phoneResponse = smsCode)

                        // Logs the time on the phone page before the timer restarts for the code
                        // page.
                        analytics.track(AnalyticsParamsEvent(
                            AnalyticsTracker.EventName.SIGN_UP_PHONE_ENTRY_COMPLETE_PHONE_ENTRY, mapOf(
                                EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
                        )))
                        resetStageTimer()


                    }

                    // Both answers keep the user on the phone step but store the response and the
                    // entered values.
                    SmsVerificationResponse.Code.INVALID,
                    SmsVerificationResponse.Code.ALREADY_IN_USE -> {
                        if( SmsVerificationResponse.Code.ALREADY_IN_USE == smsCode ) {
                            // The two answers log different error values but update the state the
                            // same way.
                            trackPhoneEntryError(AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_PHONE_EXISTS)
                        } else {
                            trackPhoneEntryError(AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_INVALID_PHONE_NUMBER)
                        }
                        // step and flowDirection are unchanged, so the UI stays on the phone page.
                        viewState.value = current.copy(countryInfo = countryInfo, phoneNumber = phoneNumber, phoneResponse = smsCode)
                    }

                    else -> {
                        // Other codes leave the state unchanged
                    }
                }
            }, onError = { error ->
                trackPhoneEntryError(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_SERVER_ERROR)
                Timber.e(error, "Error while trying to validate phone number")
                postRetry {
                    // The retry repeats the request with the same country and number.
                    submitPhone(countryInfo, phoneNumber)
                }
            })
    }

    /**
     * Leave the signup flow, optionally logging the current user out first.
     */
    fun leaveSignup(logOut: Boolean = false) {
        // Logging out ends the session and clears the cached user before reinitializeComponent
        // runs.
        if (logOut) {
            Session.logUserOut()

            userRepository.clearUser()
            ChariotApplication.reinitializeComponent()
        }

        // Only the phone step and email verification log an exit event here; other steps leave
        // without one.
        if (viewState.value != null) {
            when(viewState.value!!.step) {
                SignupStep.PHONE -> {
                    analytics.track(AnalyticsParamsEvent(
                        AnalyticsTracker.EventName.SIGN_UP_PHONE_ENTRY_CLICKED_SIGN_INTO_AN_EXISTING_ACCOUNT,params = mapOf(
                            EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
                    )))
                }

                SignupStep.EMAIL_VERIFICATION -> {
                    analytics.track(AnalyticsParamsEvent(
                        AnalyticsTracker.EventName.SIGN_UP_EMAIL_VERIFICATION_SIGN_IN_WITH_DIFFERENT_ACCOUNT, mapOf(
                            EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
                    )))
                }

                else -> {
                }
            }
        }
        // The timer restarts even though the flow is being left.
        resetStageTimer()

        // Skip is posted in every case, whether or not the user was logged out.
        postLiveValue(events, Event(SignupNavigation.Skip))
    }

    /**
     * resend the validation code text
     */
    fun sendVerificationCode() {
        // Shows the waiting state at once, before the request starts, and clears any earlier
        // wrong-code flag.
        val current = viewState.value!!
        viewState.value = current.copy(
            isVerificationCodeIncorrect = false,
            verificationCodeState = VerificationCodeState.Waiting)

        // Both values come from the state that submitPhone stored; without them no request is
        // made.
        val countryCode = current.countryInfo
        val phoneNumber = current.phoneNumber

        if ( countryCode != null && phoneNumber != null) {
            // Uses phoneDisposable, so a resend cancels any phone request that is still running.
            phoneDisposable.dispose()
            phoneDisposable = registrationRepository.requestSmsVerification(countryCode.countryCode, phoneNumber)
                .applySingleSchedulers()
                .map {
                    // Any answer other than VERIFICATION_CODE_SENT becomes an error, so it takes
                    // the onError path instead of onSuccess.
                    if (it != SmsVerificationResponse.Code.VERIFICATION_CODE_SENT) {
                        throw IllegalStateException("The server got the request, but did not resend an SMS code. Did someone else claim this phone number in a different session?")
                    }
                    it
                }
                .subscribeBy(onSuccess = {
                    postLiveValue(dialogEvents, Event(SignupOutcome.Abandoned))
                    var current = viewState.value!!
                    viewState.value = current.copy(
                        isVerificationCodeIncorrect = false,
                        verificationCodeState = VerificationCodeState.Sent(elapsedRealtime + 30_000)
                    )
                }, onError = { error ->
                    Timber.e(error)
                    viewState.value = viewState.value!!.copy(verificationCodeState = current.verificationCodeState)
                    postRetry {
                        // Before this retry is posted, the error path puts back the
                        // verificationCodeState from before the call, so the Waiting state does
                        // not stay on screen. The retry then repeats the whole resend.
                        sendVerificationCode()
                    }
            })
        } else {
            // Reached when a resend is asked for before submitPhone stored a country and number.
            // The retry carries no call, and the state already shows Waiting.
            Timber.e(IllegalStateException("countryCode or phoneNumber has not been set"))
            postRetry()
        }
    }

    /**
     * The user has entered another digit in the passcode.
     */
    fun updateCode(code: List<Char?>) {
        val current = viewState.value!!
        // List equality compares element by element, so typing the same digits again causes no new
        // emission. Any real change also clears the wrong-code flag.
        if (code != current.verificationCode) {
            viewState.value = current.copy(
                verificationCode = code,
                isVerificationCodeIncorrect = false)
        }
    }

    /**
     * Writes only when the flag is set, so observers are not notified for nothing.
     */
    fun clearCodeError() {
        val current = viewState.value!!
        if (current.isVerificationCodeIncorrect) {
            viewState.value = current.copy(isVerificationCodeIncorrect = false)
        }
    }

    /**
     * Report a code entry error to analytics.
     */
    private fun trackCodeEntryError(error: AnalyticsTracker.PropertyValue) {
        // Shares one code error event among the short-code, incorrect, not-present and
        // server-error cases.
        analytics.track(AnalyticsParamsEvent(
            AnalyticsTracker.EventName.SIGN_UP_CODE_ENTRY_ERROR, params = mapOf(
            EventProperty.SIGN_UP_ERROR.value to error.value
        )))
    }

    /**
     * Send the SMS code for confirmation. Codes shorter than four characters are rejected without
     * asking the server.
     */
    fun submitVerificationCode(code: String) {
        val current = viewState.value!!

        // Disposed on every path, including the two below that start no request, so an older
        // confirmation cannot arrive after this call.
        codeDisposable.dispose()
        if ( current.countryInfo != null && current.phoneNumber != null) {
            // Checked locally. A code such as "123" (3 characters) is marked incorrect without a
            // server call, while "1234" goes to the server.
            if (code.length < 4) {
                trackCodeEntryError(AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_INCORRECT_CODE)
                viewState.value = current.copy(isVerificationCodeIncorrect = true)
            } else {
                // The smart casts of countryInfo and phoneNumber rest on the null check above,
                // made on the same snapshot.
                codeDisposable = registrationRepository.confirmSmsVerification(current.countryInfo.countryCode, current.phoneNumber, code)
                    .applySingleSchedulers()
                    .subscribeBy(onSuccess = { smsCode ->
                        viewState.value = viewState.value!!.run {
                            // This when produces the new state and has no else, so every Code
                            // constant needs a branch here. It copies the latest viewState rather
                            // than the snapshot.
                            when (smsCode) {
                                SmsConfirmationResponse.Code.VERIFIED -> {
                                    analytics.track(
                                        AnalyticsParamsEvent(
                                            AnalyticsTracker.EventName.SIGN_UP_CODE_ENTRY_COMPLETE_CODE_ENTRY,
                                            mapOf(
                                                EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
                                            )
                                        )
                                    )
                                    // The timer restarts before the copy is returned, so the
                                    // password page is timed from this answer.
                                    resetStageTimer()
                                    // verificationCode is taken from the snapshot, not from the
                                    // latest state.
                                    copy(
                                        step = SignupStep.PASSWORD,
                                        flowDirection = NavigationDirection.FORWARD,
                                        verificationCode = current.verificationCode,
                                        isVerificationCodeIncorrect = false,
                                        phoneVerificationResponse = smsCode
                                    )
                                }
                                // NOT_PRESENT neither marks the code wrong nor moves on. It stores
                                // the answer and offers to submit the same code again.
                                SmsConfirmationResponse.Code.NOT_PRESENT -> {
                                    trackCodeEntryError(AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_NOT_PRESENT)
                                    postRetry {
                                        submitVerificationCode(code)
                                    }
                                    copy(
                                        isVerificationCodeIncorrect = false,
                                        phoneVerificationResponse = smsCode
                                    )
                                }
                                // GENERAL_ERROR is shown as a wrong code; updateCode or
                                // clearCodeError clear the flag later.
                                SmsConfirmationResponse.Code.GENERAL_ERROR -> {
                                    trackCodeEntryError(AnalyticsTracker.PropertyValue.SIGN_UP_VALUE_ERROR_INCORRECT_CODE)
                                    copy(
                                        isVerificationCodeIncorrect = true,
                                        phoneVerificationResponse = smsCode
                                    )
                                }
                            }
                        }
                    }, onError = { error: Throwable ->
                        trackCodeEntryError(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_SERVER_ERROR)
                        Timber.e(error)
                        postRetry {
                            // A failed request retries with the same code.
                            submitVerificationCode(code)
                        }
                    })
            }
        } else {
            // No phone number has been stored yet, so the retry carries no call.
            Timber.e(IllegalStateException("Verification code entered before phone number"))
            postRetry()
        }
    }

    /**
     * Create the account from the collected details and the password. A duplicate email sends
     * the user back to the email step; other errors offer to retry.
     */
    @SuppressLint("CheckResult")
    fun submitPassword(password: String) {
        // run makes this snapshot `this`, so the request and both callbacks use the values as they
        // were when the password was submitted.
        viewState.value!!.run {
            // Enterprise users send null because they skipped phone entry. Commuters send true
            // only when the stored confirmation is VERIFIED, and false otherwise.
            val verificationSuccessful = if (isEnterpriseUser) null else (phoneVerificationResponse == SmsConfirmationResponse.Code.VERIFIED)

            passwordDisposable.dispose()
            // dialCode is null when no country was chosen, as for enterprise users.
            passwordDisposable = authRepository.signup(emailAddress, password, firstName, lastName, countryInfo?.dialCode, phoneNumber, verificationSuccessful)
                .applyCompletableSchedulers()
                .subscribe({
                    // Receives the snapshot, not the latest viewState.
                    completePasswordEntry(this, password)
                }, { throwable ->
                    when {
                        // Repeating the signup cannot fix a duplicate email, so this retry action
                        // rolls back to the email step instead.
                        throwable is AuthException && throwable.reason == AuthFailureReason.DUPLICATE_EMAIL -> {
                            analytics.track(AnalyticsParamsEvent(
                                AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_ERROR, mapOf(
                                EventProperty.SIGN_UP_ERROR.value to AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_EMAIL_EXISTS.value,
                                EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
                            )))

                            // The retry action runs only if the UI invokes it, and it passes this
                            // snapshot to rollbackToEmail.
                            postRetry {
                                // Start over with a new email
                                rollbackToEmail(this)
                            }
                        }

                        else -> {
                            // Any other error, including an AuthException with another reason,
                            // logs a server error.
                            analytics.track(AnalyticsParamsEvent(
                                AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_ERROR, mapOf(
                                EventProperty.SIGN_UP_ERROR.value to AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_SERVER_ERROR.value)
                            ))

                            // Repeats the signup with the same password, reading viewState again
                            // at that time.
                            postRetry {
                                submitPassword(password)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Builds a new state rather than a copy, so fields not listed, such as isEnterpriseUser,
     * employer and the verification fields, take the constructor's defaults. The entered details
     * are kept for editing.
     */
    private fun rollbackToEmail(state: SignupViewState) {
        viewState.value = SignupViewState(
            step = SignupStep.EMAIL, flowDirection = NavigationDirection.BACK,
            emailAddress = state.emailAddress,
            firstName = state.firstName,
            lastName = state.lastName,
            countryInfo = state.countryInfo,
            phoneNumber = state.phoneNumber,
            password = state.password,
            acceptedTerms = state.acceptedTerms)
        // The email page starts timing anew after the rollback.
        resetStageTimer()
    }

    /**
     * Ask the UI to show the terms at termsUrl.
     */
    fun openTerms(termsUrl: String) {
        // Delivered once through events; the UI chooses how to show termsUrl.
        postLiveValue(events, Event(SignupNavigation.Terms(termsUrl)))
    }

    /**
     * Show the outcome dialog and record how long the password entry took.
     */
    private fun completePasswordEntry(state: SignupViewState, password: String) {
        // Enterprise accounts move on to email verification and keep the password in the state.
        if (state.isEnterpriseUser) {
            // The dialog flag is false for enterprise users and true for commuters.
            showDialog(SignupOutcome.SignupComplete(false))
            viewState.value = state.copy(
                step = SignupStep.EMAIL_VERIFICATION,
                flowDirection = NavigationDirection.FORWARD,
                password = password)

        } else {
            // Commuter account password entry is completed after phone validation.
            showDialog(SignupOutcome.SignupComplete(true))
        }
        // Logged for both kinds of user, before the timer restarts.
        analytics.track(AnalyticsParamsEvent(
            AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_COMPLETE_PASSWORD_ENTRY, params = mapOf(
            EventProperty.SECONDS_ON_PAGE.value to (clock.now() - stageStartTime)
        )))
        resetStageTimer()
    }

    /**
     * Logs the help request from the email verification step, then posts Next.
     */
    fun requestHelp() {
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_EMAIL_VERIFICATION_CLICKED_NEED_HELP))
        postLiveValue(events, Event(SignupNavigation.Next))
    }

    /**
     * Post a navigation request for the UI.
     */
    fun navigate(request: SignupNavigation) {
        // Uses postEvent with the bare request, while the other senders wrap it in an Event for
        // postLiveValue.
        postEvent(events, request)
    }

    /**
     * Something needs to make a dialog box appear and/or disappear.
     */
    fun showDialog(request: SignupOutcome) {
        // Delivered once through dialogEvents.
        postLiveValue(dialogEvents, Event(request))
    }

    /**
     * If an operation fails, offer the user the chance to retry it.
     */
    fun postRetry(reperformCall: (() -> Unit)? = null) {
        // Wraps the call in a RecoverableProblem for the UI. A null call means there is nothing to
        // re-run.
        postLiveValue(retryEvents, Event(RecoverableProblem(reperformCall)))
    }

    companion object {

        /**
         * Reads the key that saveState writes. A null bundle gives null, so resetState falls back
         * to the current user or a fresh email step.
         */
        fun restoreState(bundle: Bundle?): SignupViewState? = bundle?.getParcelable("viewstate")
    }
}
