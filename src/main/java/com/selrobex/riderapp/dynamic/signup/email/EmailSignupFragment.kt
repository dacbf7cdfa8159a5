/*
 * The email entry step of signup injects its dependencies, gets a view model scoped to this
 * fragment, binds it to the layout and wires the submit and sign-in taps. Submitting checks the
 * address on the device first. A valid address marks the view model SUBMITTED and goes to the
 * activity view model; an invalid one marks it INVALID. Shared signup state reaches the view model
 * through renderState only for the EMAIL step. A page view is tracked on each start, and analytics
 * are flushed on each stop.
 */
package com.selrobex.riderapp.dynamic.signup.email

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_CLICKED_SIGN_INTO_EXISTING_ACCOUNT
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_PAGE_VIEWED
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.SIGN_UP_EMAIL_ENTRY_TAPPED_NEXT
import com.selrobex.riderapp.binding.EmailSignupBaseBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.enums.isValidEmail
import com.selrobex.riderapp.dynamic.signup.SignupBaseFragment
import com.selrobex.riderapp.dynamic.signup.SignupStep
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import javax.inject.Inject

class EmailSignupFragment : SignupBaseFragment<EmailSignupBaseBinding>() {

    @Inject lateinit var analytics: AnalyticsTracker
    private lateinit var emailViewModel: EmailSignupViewModel

    override val layoutId: Int get() = R.layout.signup_fragment_email

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected members are set before the base
        // class and the view model lookup run; if context is null the call is skipped, and later
        // use of analytics would throw.
        context?.getAppComponent()?.inject(this)
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner keeps this view model apart from the activity view model.
        emailViewModel = ViewModelProviders.of(this, viewModelFactory).get(EmailSignupViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = emailViewModel

        binding.setSubmitClickListener {
            analytics.track(AnalyticsSimpleEvent(SIGN_UP_EMAIL_ENTRY_TAPPED_NEXT))
            submitEmail()
        }

        binding.setResendClickListener {
            analytics.track(AnalyticsSimpleEvent(SIGN_UP_EMAIL_ENTRY_CLICKED_SIGN_INTO_EXISTING_ACCOUNT))
            navigateToSignIn()
        }

        requestFocusAndShowKeyboard(binding.emailInput)
    }

    override fun renderState(state: SignupViewState) {
        // States for any other step are ignored.
        if (state.step == SignupStep.EMAIL) emailViewModel.updateFromViewState(state)
    }

    override fun onStart() {
        super.onStart()
        analytics.track(AnalyticsSimpleEvent(SIGN_UP_EMAIL_ENTRY_PAGE_VIEWED))
    }

    // A previously submitted address becomes editable again.
    override fun onViewModelReady() {
        // Only SUBMITTED is reset; INVALID and NORMAL are left as they are.
        if (emailViewModel.localState == EmailSignupViewModel.LocalState.SUBMITTED) {
            emailViewModel.localState = EmailSignupViewModel.LocalState.NORMAL
        }
    }

    override fun onStop() {
        super.onStop()
        // Events tracked while the page was visible are flushed each time it stops.
        analytics.flush()
    }

    private fun submitEmail() {
        val emailAddress = emailViewModel.emailAddress
        // The check runs before any request, so an address that fails isValidEmail never reaches
        // the activity view model.
        if (emailAddress.isValidEmail) {
            // The state is set to SUBMITTED before the hand-off, and onViewModelReady later sets
            // it back to NORMAL.
            emailViewModel.localState = EmailSignupViewModel.LocalState.SUBMITTED
            activityViewModel.submitEmail(emailAddress)
        } else {
            emailViewModel.localState = EmailSignupViewModel.LocalState.INVALID
        }
    }

    private fun navigateToSignIn() {
        // This leaves signup without the logOut argument, unlike the verification screen's switch
        // to a different account.
        activityViewModel.leaveSignup()
    }

}
