/*
 * Login screen that drives email, Google and Facebook sign-in and records analytics for each step.
 * Dagger injection in onAttach must come first, because onCreate needs the factory to fetch an
 * activity-scoped LoginViewModel and then observes its navigation, error and field-validation
 * LiveData. Clicks bound in onViewCreated start the social flows, and their results come back
 * through onActivityResult. That method lets the Facebook CallbackManager claim a result first and
 * sends request code 1 to the Google handler. Each successful sign-in hands its token to the view
 * model, and completeSignIn reports the method along with the time since onStart set
 * signInStartTime.
 */
package com.selrobex.riderapp.dynamic.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.selrobex.modal.Modal
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.binding.LoginBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.booking.BookingActivity
import com.selrobex.riderapp.dynamic.core.BaseBindingFragment
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.enums.hideKeyboard
import com.selrobex.riderapp.dynamic.enums.startActivityFromFragment
import com.selrobex.riderapp.dynamic.signup.ErrorDialogHelper
import com.selrobex.riderapp.dynamic.signup.SignupActivity
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import javax.inject.Inject
import timber.log.Timber

class LoginFragment : BaseBindingFragment<LoginBinding>() {

    /**
     * Supplies the LoginViewModel in onCreate, so it must already be injected by onAttach before
     * that runs.
     */
    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory

    @Inject
    lateinit var analytics: AnalyticsTracker

    /**
     * Read in onStart and again in completeSignIn; the difference between the two readings is the
     * time-on-page value sent to analytics.
     */
    @Inject
    lateinit var clock: TimeSource

    private lateinit var viewModel: LoginViewModel

    /**
     * Created in onCreate from the saved bundle and written back in onSaveInstanceState, so its
     * state survives recreation; the layout binds it as loginStateHandler.
     */
    private lateinit var passwordViewModel: PasswordVisibilityViewModel

    /**
     * Built in onAttach, where the host activity is available; its sign-in intent is launched with
     * request code 1.
     */
    private lateinit var googleSignInClient: GoogleSignInClient

    // region facebook sign in
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * The Facebook callback is registered on this manager once in onCreate; results of the flow it
     * starts must be fed back through callbackManager in onActivityResult.
     */
    private var loginManager = LoginManager.getInstance()
    // endregion

    private val taskScope = Modal()

    /**
     * Stays zero until onStart first runs and is reset on every onStart, so returning to the
     * screen restarts the timer. Example: a start reading of 100 and a finish reading of 130 send
     * 30 as the time on page.
     */
    private var signInStartTime = 0L

    override val layoutId: Int
        get() = R.layout.login_fragment

    /**
     * Injection runs before super.onAttach so the injected fields are set before any later
     * lifecycle step uses them.
     */
    override fun onAttach(context: Context) {
        context.getAppComponent().inject(this)
        super.onAttach(context)
        // Requests an ID token for the google_sign_in_url resource value plus the account email;
        // handleGoogleResult treats a null token as a failure.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_sign_in_url))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(activity!!, gso)
    }

    /**
     * Each start logs a page view and restarts the sign-in timer, so the reported time covers only
     * the latest visible stretch.
     */
    override fun onStart() {
        super.onStart()
        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_IN_PAGE_VIEWED))
        signInStartTime = clock.now()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity, so any fragment of that activity asking through the same
        // factory gets this instance, and it outlives recreation of the fragment.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(LoginViewModel::class.java)
        passwordViewModel = PasswordVisibilityViewModel(savedInstanceState)

        // Observers use the fragment itself as lifecycle owner rather than its view, so they stay
        // registered while the view is torn down and rebuilt.
        with(viewModel) {
            navigationEvent.observeEvent(this@LoginFragment) {
                when (it) {
                    // Email login done: completion is logged, then booking opens with NEW_TASK and
                    // CLEAR_TASK, which removes the login screens from the back stack so Back
                    // cannot return to them.
                    LoginStep.FINISH -> {
                        completeSignIn(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_METHOD_VALUE_EMAIL)
                        startActivity(
                            BookingActivity.createIntent(context, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                        activity?.hideKeyboard()
                    }
                    // The VERIFY_EMAIL step opens SignupActivity, again with a cleared task.
                    LoginStep.VERIFY_EMAIL -> {
                        startActivity(
                            SignupActivity.newIntent(context!!, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                        activity?.hideKeyboard()
                    }
                }
            }

            // Each server error is reported to analytics even when no dialog can be shown.
            generalErrorEvent.observeEvent(this@LoginFragment) {
                reportSignInError(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_SERVER_ERROR)
                // Retry in the dialog calls login again. No dialog is shown while the fragment
                // has no activity.
                val dialog = activity?.let { ErrorDialogHelper.showError(it) { viewModel.login() } }
                if (dialog != null) {
                    // The dialog is handed to taskScope, which onDestroy finishes.
                    taskScope.show(dialog)
                }
            }

            // Only the invalid-email value is reported; other field states pass without analytics.
            emailState.observe(this@LoginFragment, Observer {
                if (it == LoginFieldError.invalidEmail) {
                    reportSignInError(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_INVALID_EMAIL)
                }
            })
            passwordState.observe(this@LoginFragment, Observer {
                if (it == LoginFieldError.invalidPassword) {
                    reportSignInError(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_INVALID_PASSWORD)
                }
            })
        }

        registerFacebookCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel

        binding.loginStateHandler = passwordViewModel
        binding.setBannerClicked(View.OnClickListener { startActivityFromFragment(Intent(Settings.ACTION_WIFI_SETTINGS)) })

        binding.setSecondSocialClicked(View.OnClickListener {
            // request code 1 is handled in onActivityResult
            startActivityForResult(googleSignInClient.signInIntent, 1)
        })

        // Passing the fragment makes the Facebook result arrive in this fragment's
        // onActivityResult, where callbackManager picks it up.
        binding.setFirstSocialClicked(View.OnClickListener {
            loginManager.logInWithReadPermissions(this, getFacebookPermissions())
        })

        binding.setPasswordToggleClicked(View.OnClickListener {
            analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_IN_TAPPED_BACK_BUTTON))
            activity?.onBackPressed()
        })

        // Opens the reset-password address in whichever app handles ACTION_VIEW for it.
        binding.setForgotPasswordClicked(View.OnClickListener {
            analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_IN_TAPPED_FORGOT_PASSWORD))
            startActivityFromFragment(Intent(Intent.ACTION_VIEW, getResetPasswordUri()))
        })

        binding.setSignUpClicked(View.OnClickListener {
            analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.SIGN_IN_TAPPED_SIGN_UP))
            // The activity is finished before signup starts, so Back from signup does not land on
            // this screen; nothing happens while the fragment is detached.
            activity?.let {
                it.finish()
                startActivity(SignupActivity.newIntent(it))
            }
        })

        ConstraintAttacher.attach(binding.rootLayout, binding.passwordInput, binding.passwordIconsContainer)
        ConstraintAttacher.attach(binding.rootLayout, binding.emailInput, binding.emailErrorIcon)
    }

    /**
     * Facebook's CallbackManager sees every result first and returns true for the ones it handles,
     * so Facebook results never reach the Google branch; unclaimed results with code 1 go to
     * Google and the rest reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return
        } else if (requestCode == 1) {
            handleGoogleResult(data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * getResult throws ApiException when the sign-in task failed, so both failure branches end in
     * the same analytics report and toast.
     */
    private fun handleGoogleResult(data: Intent?) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            val token = account.getIdToken()
            // Completion is recorded as soon as a token exists, before the view model's Google
            // login has run.
            if (token != null) {
                completeSignIn(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_METHOD_VALUE_GOOGLE)
                viewModel.loginWithGoogle(token)
            } else {
                Timber.e("Google SignIn SignedIn is null")
                showGoogleAuthError()
            }
        } catch (e: ApiException) {
            Timber.e(e, "Google SignIn error")
            showGoogleAuthError()
        }
    }

    /**
     * Sends the method's value together with clock.now() minus signInStartTime, both under fixed
     * property keys in one SIGN_IN_COMPLETE_SIGN_IN event.
     */
    private fun completeSignIn(method: AnalyticsTracker.PropertyValue) {
        analytics.track(
            AnalyticsParamsEvent(
                AnalyticsTracker.EventName.SIGN_IN_COMPLETE_SIGN_IN,
                hashMapOf(
                    AnalyticsTracker.EventProperty.SIGN_IN_METHOD.value to method.value,
                    AnalyticsTracker.EventProperty.SECONDS_ON_PAGE.value to (clock.now() - signInStartTime)
                )
            )
        )
    }

    /**
     * Called once from onCreate; on success the Facebook access token string goes to the view
     * model after completion is recorded.
     */
    private fun registerFacebookCallback() {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                completeSignIn(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_METHOD_VALUE_FACEBOOK)
                viewModel.loginWithFacebook(loginResult.accessToken.token)
            }

            // A cancelled Facebook login is neither reported nor shown.
            override fun onCancel() {
            }

            // Only a fixed message is logged, without the exception, before the error is reported
            // and shown.
            override fun onError(error: FacebookException) {
                Timber.e("Facebook SignIn error")
                showFacebookAuthError()
            }
        })
    }

    /**
     * Stores passwordViewModel's state in the bundle that onCreate later passes back to its
     * constructor.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        passwordViewModel.onSaveInstanceState(outState)
    }

    /**
     * taskScope, which received any server-error dialog, is finished here, and the tracker is
     * flushed as the fragment goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        taskScope.finish()
        analytics.flush()
    }

    /**
     * Shared by field validation, server errors and both social-login failures; each call sends
     * one SIGN_IN_ERROR event carrying the given value.
     */
    private fun reportSignInError(value: AnalyticsTracker.PropertyValue) {
        analytics.track(
            AnalyticsParamsEvent(
                AnalyticsTracker.EventName.SIGN_IN_ERROR,
                hashMapOf(AnalyticsTracker.EventProperty.SIGN_IN_ERROR.value to value.value)
            )
        )
    }

    /**
     * Google and Facebook failures each report their own error value, then show a long toast with
     * a matching message.
     */
    private fun showGoogleAuthError() {
        reportSignInError(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_GOOGLE_AUTH)
        Toast.makeText(context, R.string.login_google_auth_failed, Toast.LENGTH_LONG).show()
    }

    private fun showFacebookAuthError() {
        reportSignInError(AnalyticsTracker.PropertyValue.SIGN_IN_SIGN_UP_ERROR_VALUE_FACEBOOK_AUTH)
        Toast.makeText(context, R.string.login_fb_auth_failed, Toast.LENGTH_LONG).show()
    }
}
