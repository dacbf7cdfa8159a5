/*
 * Runs the password step of signup: it injects dependencies, gets a PasswordSignupViewModel, binds
 * it to the layout and forwards submit and terms/privacy link taps. Submitting validates locally
 * first, and only on success marks the view model SUBMITTED and hands the password to
 * activityViewModel. renderState copies shared signup state into the view model only on the
 * PASSWORD step. onViewModelReady resets a leftover SUBMITTED state so the form can be used again.
 * Page views and taps are tracked, and analytics is flushed on destroy.
 */
package com.selrobex.riderapp.dynamic.signup.password

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.PasswordFragmentBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.signup.InputConfirmationCallback
import com.selrobex.riderapp.dynamic.signup.SignupBaseFragment
import com.selrobex.riderapp.dynamic.signup.SignupStep
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import javax.inject.Inject

class PasswordSignupFragment : SignupBaseFragment<PasswordFragmentBinding>() {

    @Inject
    lateinit var analytics: AnalyticsTracker

    private lateinit var passwordViewModel: PasswordSignupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that analytics is set before any tracking; if context or the
        // component is null, analytics stays uninitialized and the first track call throws.
        context?.let { getAppComponent(it)?.inject(this) }
        super.onCreate(savedInstanceState)
        passwordViewModel = ViewModelProviders.of(this, viewModelFactory).get(PasswordSignupViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = passwordViewModel
        binding.setSubmitClickListener(View.OnClickListener { submit() })
        binding.setTermsListener(object : InputConfirmationCallback {
            override fun onInputConfirmed(key: String, value: String) {
                // Only "terms" and "privacy" link keys are accepted; any other key throws
                // IllegalArgumentException, so a new link in the layout text needs a branch here.
                require(key == "terms" || key == "privacy") { "Unexpected annotation $key=$value" }
                if (key == "privacy") {
                    analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_TAPPED_POLICY))
                } else {
                    analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_TAPPED_TERMS))
                }
                // Both keys open the same viewer, passing the link's value.
                activityViewModel.openTerms(value)
            }
        })
        requestFocusAndShowKeyboard(binding.passwordInput)
    }

    override fun onStart() {
        super.onStart()
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_PAGE_VIEWED))
    }

    override fun onDestroy() {
        super.onDestroy()
        analytics.flush()
    }

    override fun renderState(signupViewState: SignupViewState) {
        // States for other steps are ignored so this form is not overwritten with another step's
        // data.
        if (signupViewState.step == SignupStep.PASSWORD)
            passwordViewModel.bind(signupViewState)
    }

    override val layoutId: Int get() = R.layout.signup_fragment_password

    override fun onViewModelReady() {
        // A state still SUBMITTED here would keep canSubmit false and block the button, so it is
        // reset to NORMAL.
        if (passwordViewModel.localState == PasswordSignupViewModel.PasswordState.SUBMITTED) {
            passwordViewModel.localState = PasswordSignupViewModel.PasswordState.NORMAL
        }
    }

    private fun submit() {
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_UP_PASSWORD_ENTRY_TAPPED_FINISH_BUTTON))
        // validate sets ERROR or NORMAL; only on success does the state become SUBMITTED, which
        // makes canSubmit false until onViewModelReady resets it.
        if (passwordViewModel.validate()) {
            passwordViewModel.localState = PasswordSignupViewModel.PasswordState.SUBMITTED
            activityViewModel.submitPassword(passwordViewModel.password)
        }
    }
}
