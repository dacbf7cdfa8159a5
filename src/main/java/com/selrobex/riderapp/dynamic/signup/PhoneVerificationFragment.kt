/*
 * Drives the phone-verification signup screen by pairing a fragment-scoped
 * PhoneVerificationSignupViewModel with the shared activityViewModel. Each non-null change of the
 * entered code characters goes to the activity model, and taps on submit and resend become
 * activity-model calls. Activity view states reach the screen model only when their step is
 * PHONE_VERIFICATION. Between onStart and onStop, a one-second main-thread timer writes the
 * elapsed-realtime clock into the screen model, and onStop disposes it. Injection runs at the
 * start of onCreate, before the base class's onCreate and before the screen model is fetched.
 */
package com.selrobex.riderapp.dynamic.signup

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.accessibility.AccessibilityManager
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.SIGN_UP_CODE_ENTRY_CLICKED_RESEND_CODE
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.SIGN_UP_CODE_ENTRY_PAGE_VIEWED
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.SIGN_UP_CODE_ENTRY_TAPPED_NEXT_BUTTON
import com.selrobex.riderapp.binding.PhoneVerificationBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.observeNonNull
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PhoneVerificationFragment : SignupBaseFragment<PhoneVerificationBinding>() {
    @Inject lateinit var analytics: AnalyticsTracker

    /**
     * Starts as an empty disposable so onStop always has something to dispose, and each onStart
     * replaces it with a new timer.
     */
    private var resendTimerSubscription: Disposable = Disposables.empty()
    private lateinit var phoneVerificationViewModel: PhoneVerificationSignupViewModel

    override val layoutId get() = R.layout.signup_fragment_phone_verification

    override fun onCreate(savedInstanceState: Bundle?) {
        context?.getAppComponent()?.inject(this)

        super.onCreate(savedInstanceState)

        phoneVerificationViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(PhoneVerificationSignupViewModel::class.java)

        // Passes the lifecycle owner, so forwarding stops when the fragment is destroyed, and null
        // values are never sent to updateCode.
        phoneVerificationViewModel.codeCharacters
            .observeNonNull(this) { activityViewModel.updateCode(it) }
    }

    override fun onStart() {
        super.onStart()

        analytics.track(AnalyticsSimpleEvent(SIGN_UP_CODE_ENTRY_PAGE_VIEWED))

        // An initial delay of 0 makes the first tick fire at once, then one tick per second, so
        // systemUptime is current from the moment the screen starts.
        resendTimerSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { phoneVerificationViewModel.systemUptime = SystemClock.elapsedRealtime() },
                onError = { timber.log.Timber.e(it, "Failed to update system uptime \u2013 this may affect the SMS resend timer") }
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to true when there is no context or the service is not an
        // AccessibilityManager.
        val accessibilityEnabled =
            (context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
                ?.isEnabled
                ?: true
        // hasSubmittedCode is true from the start whenever accessibility is on or its state cannot
        // be read.
        phoneVerificationViewModel.hasSubmittedCode = accessibilityEnabled

        binding.viewModel = phoneVerificationViewModel
        binding.submitClickListener = View.OnClickListener { submitCode() }
        binding.secondaryClickListener = View.OnClickListener { resendCode() }
        binding.segmentedCodeInput.selectionChangedListener = { activityViewModel.clearCodeError() }

        val verificationCode = binding.codeContainer
        requestFocusAndShowKeyboard(view = verificationCode)
    }

    override fun onStop() {
        super.onStop()

        // Stops the ticks while the fragment is not started, and the next onStart subscribes a
        // fresh timer.
        resendTimerSubscription.dispose()
    }

    override fun renderState(state: SignupViewState) {
        // States for any other step are ignored, so this screen's model only ever holds
        // phone-verification state.
        if (state.step == SignupStep.PHONE_VERIFICATION) {
            phoneVerificationViewModel.applyViewState(state)
        }
    }

    override fun onViewModelReady() {
        // Clears the verifying flag that submitCode sets, once the base class reports the view
        // model ready.
        phoneVerificationViewModel.isVerifyingCode = false
    }

    private fun submitCode() {
        analytics.track(
            AnalyticsSimpleEvent(SIGN_UP_CODE_ENTRY_TAPPED_NEXT_BUTTON)
        )

        // A missing value becomes an empty list, and an empty string is then submitted.
        val code = phoneVerificationViewModel.codeCharacters.value ?: emptyList()

        phoneVerificationViewModel.isVerifyingCode = true
        // Empty segments are dropped before joining, e.g. ['1', null, '3'] is submitted as "13".
        activityViewModel.submitVerificationCode(code.filterNotNull().joinToString(""))
    }

    private fun resendCode() {
        analytics.track(
            AnalyticsSimpleEvent(SIGN_UP_CODE_ENTRY_CLICKED_RESEND_CODE)
        )
        activityViewModel.sendVerificationCode()
    }
}
