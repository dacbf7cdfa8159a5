/*
 * Decides where the app goes at launch: it first checks the client version, then sends the user to
 * login, booking, signup or a terms dialog. On each start, onStart asks the API for the version
 * status; a required upgrade stops there, an optional one waits for its dialog, and anything else,
 * including a failed check, goes to routeBySession. For a logged-in user, routeBySession checks
 * terms acceptance and then hands off to SplashViewModel. The view model answers through two
 * observed streams: one picks the destination, the other shows or hides a loading dialog.
 */
package com.selrobex.riderapp.dynamic.splash

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.selrobex.modal.Modal
import com.selrobex.modal.showModal
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.api.ChariotApiRepository
import com.selrobex.riderapp.base.BaseActivity
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.booking.BookingActivity
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.enums.startActivitySafely
import com.selrobex.riderapp.dynamic.login.LoginSignupActivity
import com.selrobex.riderapp.dynamic.signup.SignupActivity
import com.selrobex.riderapp.models.serialized.UpgradeAvailable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashActivity : BaseActivity() {

    /**
     * Field injection happens in onCreate, so none of these fields can be read before
     * getAppComponent().inject(this) runs.
     */
    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var chariotApiRepository: ChariotApiRepository
    @Inject
    lateinit var analytics: AnalyticsTracker

    private lateinit var viewModel: SplashViewModel
    /**
     * Despite its name, this Modal object shows the upgrade and error dialogs here, and onStop
     * calls finish() on it.
     */
    private val disposables = Modal()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before analytics is first used on the next
        // lines.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)

        analytics.track(AnalyticsSimpleEvent(AnalyticsTracker.EventName.OPEN_APP))

        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(SplashViewModel::class.java)

        // Maps each SplashDestination the view model sends to a screen change or to the error
        // dialog.
        viewModel.navigationTarget.observeEvent(this) {
            when (it) {
                SplashDestination.GOTO_BOOKING -> launchBooking()
                SplashDestination.SHOW_EMAIL_VERIFICATION -> launchSignup()
                SplashDestination.PROBLEM -> showErrorDialog()
            }
        }

        // A true value shows the loading dialog and a false value dismisses it.
        viewModel.verificationStatus.observeEvent(this) {
            if (it) {
                presentLoadingFragment()
            } else {
                dismissLoadingFragment()
            }
        }
    }

    /**
     * Runs on every start, so the version check repeats when the user comes back from the store
     * page.
     */
    override fun onStart() {
        super.onStart()
        toAutoCloseOnDestroy(chariotApiRepository
            .getClientVersionStatus()
            .applySingleSchedulers()
            .subscribe({
                when (it) {
                    is UpgradeAvailable -> if (it.isRequired) {
                        disposables.show(createHardUpgradeDialog(it))
                    } else {
                        disposables.show(createSoftUpgradeDialog(it)) {
                            routeBySession()
                        }
                    }
                    else -> routeBySession()
                }
            }, {
                // A failed version check does not block the user; routing goes on as if no upgrade
                // were available.
                timber.log.Timber.e(it, "Failed to check for updates, proceeding")
                routeBySession()
            }))
    }

    override fun onStop() {
        super.onStop()
        // Drops the pending version and terms subscriptions so their callbacks cannot navigate
        // while the activity is stopped.
        clearDisposables()
        disposables.finish()
    }

    private fun navigateToLogin() {
        startActivity(LoginSignupActivity.createIntent(this))
        // Passing 0, 0 turns off the transition animation to the login screen.
        overridePendingTransition(0, 0)
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    private fun launchBooking() {
        startActivity(BookingActivity.createIntent(this, false))
        finish()
    }

    private fun routeBySession() {
        if (userRepository.isLoggedIn()) {
            // a failed or timed-out terms check counts as accepted
            val disposable = userRepository.checkLatestTermsAccepted()
                .timeout(10, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
                .onErrorReturn { true }
                .subscribe({
                    when (it) {
                        // A false value means the latest terms are not accepted, so the terms
                        // dialog is shown instead.
                        true -> viewModel.refreshUserAndRoute()
                        else -> showTermsDialog()
                    }
                }, { err ->
                    timber.log.Timber.e(err)
                    launchBooking()
                })
            toAutoCloseOnDestroy(disposable)
        } else {
            navigateToLogin()
        }

    }

    private fun launchSignup() {
        startActivity(SignupActivity.newIntent(this, true))
        finish()
    }

    private fun showTermsDialog() {
        // The tag lookup stops a second terms dialog from being added if this is reached again.
        if (supportFragmentManager.findFragmentByTag(TAG_TERMS_DIALOG_FRAGMENT) == null) {
            TermsDialogFragment.newInstance()
                .show(supportFragmentManager, TAG_TERMS_DIALOG_FRAGMENT)
        }
    }

    private fun showErrorDialog() {
        disposables.show(showModal {
            title = getString(R.string.error_occurred)
            description = getString(R.string.unable_to_reach_server)
            // Try again marks the terms accepted through the view model and refreshes, then closes
            // this modal.
            setPrimaryAction(createActionFromResource(R.string.try_again) {
                viewModel.acceptTermsAndRefresh()
                cancel()
            })
            // Close goes back to the terms dialog rather than leaving the screen.
            setSecondaryAction(createActionFromResource(R.string.close) {
                showTermsDialog()
                cancel()
            })
        })
    }

    private fun createSoftUpgradeDialog(available: UpgradeAvailable) = showModal {
        title = getString(R.string.modal_version_soft_title)
        description = getString(R.string.modal_version_soft_desc)
        setPrimaryAction(createAction(getString(R.string.modal_version_soft_primary)) {
            // Opens the upgrade URL from the server through an ACTION_VIEW intent, using
            // startActivitySafely.
            startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(available.url)))
        })
        setSecondaryAction(createAction(getString(R.string.modal_version_soft_secondary)) {
            cancel()
        })
        setCancelable(true)
    }

    private fun createHardUpgradeDialog(available: UpgradeAvailable) = showModal {
        // The title is the server's own message, and with one action and no cancel there is no way
        // forward but the upgrade link.
        title = available.message
        setPrimaryAction(createAction(getString(R.string.modal_version_hard_primary)) {
            startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(available.url)))
        })
        setCancelable(false)
    }

    override fun onDestroy() {
        // Flushes queued analytics events, including OPEN_APP, before the activity is torn down.
        analytics.flush()
        super.onDestroy()
    }

    private fun presentLoadingFragment() {
        if (supportFragmentManager.findFragmentByTag(TAG_LOADING_FRAGMENT) == null) {
            LoadingDialogFragment.newInstance().show(supportFragmentManager, TAG_LOADING_FRAGMENT)
        }
    }

    private fun dismissLoadingFragment() {
        (supportFragmentManager.findFragmentByTag(TAG_LOADING_FRAGMENT) as? LoadingDialogFragment)?.dismiss()
    }

    class LoadingDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Throws if the fragment is not attached; onCreateDialog runs only while it is
            // attached to an activity.
            val activity = activity!!
            val message = activity.layoutInflater.inflate(R.layout.dialog_progress, null)
            message.findViewById<TextView>(R.id.message).setText(R.string.loading)
            // The progress dialog cannot be cancelled, so only a false verificationStatus or
            // navigation removes it.
            return AlertDialog.Builder(requireContext(), R.style.ProgressDialog)
                .setView(message)
                .setCancelable(false)
                .create()
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {
            fun newInstance() = LoadingDialogFragment()
        }
    }

    companion object {
        /**
         * These tags are how the activity finds its dialog fragments, and they prevent duplicates.
         */
        private const val TAG_TERMS_DIALOG_FRAGMENT = "terms"
        private const val TAG_LOADING_FRAGMENT = "loading"
    }
}
