/*
 * The email verification step binds both the activity signup view model and a fragment-scoped
 * verification view model to its layout. It turns verification outcomes into activity-level
 * navigation, dialogs, retries or leaving signup. Two sources feed this: verificationEvents,
 * handled one at a time by handleVerificationEvent, and emailVerified, where true navigates back.
 * Shared signup state reaches the verification view model only for the EMAIL_VERIFICATION step.
 */
package com.selrobex.riderapp.dynamic.signup.email

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.SIGN_UP_EMAIL_VERIFICATION_PAGE_VIEWED
import com.selrobex.riderapp.binding.EmailVerificationBaseBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.core.observeNonNull
import com.selrobex.riderapp.dynamic.signup.SignupBaseFragment
import com.selrobex.riderapp.dynamic.signup.SignupNavigation
import com.selrobex.riderapp.dynamic.signup.SignupOutcome
import com.selrobex.riderapp.dynamic.signup.SignupStep
import com.selrobex.riderapp.dynamic.signup.SignupViewState
import javax.inject.Inject

class EmailVerificationFragment : SignupBaseFragment<EmailVerificationBaseBinding>() {

    @Inject lateinit var analytics: AnalyticsTracker

    override val layoutId: Int get() = R.layout.signup_fragment_email_verification

    lateinit var emailVerificationViewModel: EmailVerificationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so analytics is set before the first lifecycle
        // callback that uses it.
        context?.getAppComponent()?.inject(this)
        super.onCreate(savedInstanceState)
        emailVerificationViewModel = ViewModelProviders.of(this, viewModelFactory).get(EmailVerificationViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.signupViewModel = activityViewModel

        // Events are observed with this fragment as lifecycle owner and passed on to
        // handleVerificationEvent.
        emailVerificationViewModel.verificationEvents.observeEvent(this) { handleVerificationEvent(it) }

        binding.emailVerificationViewModel = emailVerificationViewModel
        emailVerificationViewModel.emailVerified.observeNonNull(this) {
            // A false value does nothing; true navigates back, as the VERIFIED event does.
            if (it) activityViewModel.navigate(SignupNavigation.Back)
        }
    }

    override fun onStart() {
        super.onStart()
        analytics.track(AnalyticsSimpleEvent(SIGN_UP_EMAIL_VERIFICATION_PAGE_VIEWED))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Flushing here sends events only when the fragment is destroyed, not each time it stops
        // as on the email entry screen.
        analytics.flush()
    }

    override fun renderState(state: SignupViewState) {
        // The safe call on the binding's view model skips the update if none has been bound yet.
        if (state.step == SignupStep.EMAIL_VERIFICATION) binding.emailVerificationViewModel?.updateFromState(state)
    }

    fun handleVerificationEvent(event: EmailVerificationEvent) {
        when (event) {
            EmailVerificationEvent.VERIFIED            -> activityViewModel.navigate(SignupNavigation.Back)
            EmailVerificationEvent.EMAIL_SENT          -> activityViewModel.showDialog(SignupOutcome.Dismissed)
            // The lambda posted here calls resendEmail again only when the retry is invoked.
            EmailVerificationEvent.SEND_EMAIL_ERROR    -> activityViewModel.postRetry { emailVerificationViewModel.resendEmail() }
            // Leaving here passes logOut = true, unlike the sign-in link on the email entry step.
            EmailVerificationEvent.SIGNIN_DIFFERENT_ACCOUNT -> activityViewModel.leaveSignup(logOut = true)
        }
    }

}
