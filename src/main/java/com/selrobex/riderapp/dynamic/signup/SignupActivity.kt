/*
 * Runs the rider sign-up flow as one activity that shows a single step fragment at a time in
 * step_content. SignupViewModel drives it: viewState picks the step fragment, events trigger
 * navigation to login, booking, FAQ or a web page, dialogEvents show a timed banner, and
 * retryEvents show an error modal with a retry action. Back presses from the system or the toolbar
 * icon go to the view model instead of being handled here. The step is saved into the instance
 * bundle, and the launch intent supplies the starting step only when nothing was saved.
 */
package com.selrobex.riderapp.dynamic.signup

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.TransitionManager
import android.support.transition.AutoTransition
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.selrobex.modal.Modal
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.SignupBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.booking.BookingActivity
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.core.observeNonNull
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.enums.getDimension
import com.selrobex.riderapp.dynamic.enums.hide
import com.selrobex.riderapp.dynamic.enums.hideKeyboard
import com.selrobex.riderapp.dynamic.enums.startActivitySafely
import com.selrobex.riderapp.dynamic.login.LoginSignupActivity
import com.selrobex.riderapp.dynamic.signup.email.EmailSignupFragment
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationFragment
import com.selrobex.riderapp.dynamic.signup.name.NameSignupFragment
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupFragment
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupFragment
import com.selrobex.riderapp.fragments.SingleFragmentActivity
import com.selrobex.riderapp.fragments.faq.FaqFragment
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Handles account registration by collecting the rider's details one step after another.
 */
class SignupActivity : AppCompatActivity() {

    private lateinit var viewModel: SignupViewModel
    private lateinit var binding: SignupBinding
    /**
     * Holds only the banner's auto-hide timer; each new banner or skip tap disposes it before
     * replacing it, and onDestroy disposes the last one.
     */
    private var disposables: Disposable = Disposables.empty()
    /**
     * Shows the retry error modal and is finished in onDestroy.
     */
    private val resultHelper = Modal()

    /**
     * Filled by getAppComponent().inject at the top of onCreate, which must come before the
     * ViewModelProviders call that reads it, or lateinit access throws.
     */
    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        getAppComponent().inject(this)

        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<SignupBinding>(this, R.layout.signup_activity)
        this.binding = binding
        binding.lifecycleOwner = this
        // The toolbar navigation icon goes through the same onBackPressed override, so both back
        // paths reach the view model.
        binding.iconBar.setNavigationOnClickListener { onBackPressed() }

        // Scoped to this activity, so the same view model instance survives configuration changes
        // while the activity is recreated.
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(SignupViewModel::class.java)
        this.viewModel = viewModel

        // On recreation the saved step wins; otherwise a step required by the launching intent is
        // used.
        val desiredStep = SignupViewModel.restoreState(savedInstanceState)
            ?: intent.getRequiredInitialState()

        // The email-verification flag is read from the intent on every creation, recreation
        // included.
        viewModel.resetState(desiredStep, intent.getGotoEmailVerification())

        observeNonNull(viewModel.viewState, this, ::handleState)

        observeEvent(viewModel.events, this) { request ->
            when (request) {
                SignupNavigation.Skip -> openLogin()
                SignupNavigation.Close -> finish()
                SignupNavigation.Next -> openSingleFragment()
                SignupNavigation.Back -> openBooking()
                is SignupNavigation.Terms -> openUrlInstance(request.url)
            }
        }

        // For SignupComplete, booking opens only when showBooking is set, and only once the banner
        // starts hiding, after its timer or a skip tap.
        observeEvent(viewModel.dialogEvents, this) { request ->
            when (request) {
                is SignupOutcome.SignupComplete -> {
                    // show confirmation, then open booking if requested
                    showBannerMessage(R.string.signup_account_created) {
                        if (request.showBooking) {
                            openBooking()
                        }
                    }
                }

                is SignupOutcome.Abandoned -> {
                    // show resent confirmation
                    showBannerMessage(R.string.signup_phone_code_resent_confirmation)
                }

                is SignupOutcome.Dismissed -> {
                    // show email sent confirmation
                    showBannerMessage(R.string.signup_email_sent)
                }
            }
        }

        // The modal's retry runs the event's onRetry; after showing it, the fragment in
        // step_content, if it is a SignupBaseFragment, gets onViewModelReady.
        observeEvent(viewModel.retryEvents, this, { recoverable ->
            val modal = ErrorDialogHelper.showError(
                this,
                retry = recoverable.onRetry
            )
            resultHelper.show(modal)
            val currentFragment = supportFragmentManager.findFragmentById(R.id.step_content)
            (currentFragment as? SignupBaseFragment<*>)?.onViewModelReady()
        })

        // The back click listener bound in the layout opens the system Wi-Fi settings screen
        // through startActivitySafely.
        binding.setBackClickListener {
            startActivitySafely(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.setNextClickListener {
            binding.toolbar?.bannerContainer?.hide()
        }
        binding.viewModel = viewModel
    }

    override fun onDestroy() {
        // Cancels a pending banner auto-hide so its callback does not run against a destroyed
        // activity.
        disposables.dispose()
        resultHelper.finish()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super so the view model's state goes into the same bundle that onCreate later
        // passes to SignupViewModel.restoreState.
        viewModel.saveState(outState)
    }

    override fun onBackPressed() {
        // super is never called, so the activity leaves only when the view model emits Close or
        // another navigation event.
        viewModel.onBackPressed()
    }

    private fun handleState(viewState: SignupViewState) {
        // Any exception from building or committing the step fragment is logged and swallowed,
        // leaving the previous step on screen.
        try {
            showFragment(createStep(viewState.step, supportFragmentManager.findFragmentById(R.id.step_content)))
        } catch (e: Exception) {
            Timber.e(e, "Exception in state transition")
        }
    }

    /**
     * Reuses the fragment already in step_content when its type matches the step; e.g. a PHONE
     * state while PhoneSignupFragment is shown returns that same instance, so showFragment commits
     * nothing and its input survives.
     */
    private fun createStep(step: SignupStep, current: Fragment?): SignupBaseFragment<*> {
        return when (step) {
            SignupStep.EMAIL -> ((current as? EmailSignupFragment) ?: EmailSignupFragment())
            SignupStep.EMAIL_VERIFICATION -> ((current as? EmailVerificationFragment)
                ?: EmailVerificationFragment())
            SignupStep.NAME -> ((current as? NameSignupFragment) ?: NameSignupFragment())
            SignupStep.PASSWORD -> ((current as? PasswordSignupFragment) ?: PasswordSignupFragment())
            SignupStep.PHONE -> ((current as? PhoneSignupFragment) ?: PhoneSignupFragment())
            SignupStep.PHONE_VERIFICATION -> ((current as? PhoneVerificationFragment) ?: PhoneVerificationFragment())
        }
    }

    private fun showFragment(target: SignupBaseFragment<*>) {
        val fragmentManager = supportFragmentManager
        // Only a different fragment instance triggers a replace transaction.
        if (fragmentManager.findFragmentById(R.id.step_content) != target) {
            fragmentManager
                .beginTransaction()
                .replace(R.id.step_content, target)
                .commit()
        }
    }

    private fun openBooking() {
        startClearingTask(BookingActivity.createIntent(this, false))
    }

    fun openSingleFragment() {
        // The FAQ screen is stacked on top, so this activity stays behind it, unlike the
        // task-clearing navigations.
        startActivity(SingleFragmentActivity.createIntent(this, FaqFragment::class.java, enterAnimation = R.anim.slide_down))
        overridePendingTransition(R.anim.slide_up, R.anim.freeze)
    }

    private fun openLogin() {
        startClearingTask(LoginSignupActivity.createIntent(this))
    }

    private fun openUrlInstance(url: String) {
        startClearingTask(Intent(Intent.ACTION_VIEW, Uri.parse(url)), finishAfterTransition = false)
    }

    private fun startClearingTask(intent: Intent, finishAfterTransition: Boolean = true) {
        // NEW_TASK with CLEAR_TASK empties the current task before the target starts, so Back from
        // login or booking cannot return to signup.
        startActivitySafely(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        hideKeyboard()
        overridePendingTransition(R.anim.slide_in_right, R.anim.stay)
        // URL opens pass false, so signup stays alive behind the opened page.
        if (finishAfterTransition) {
            supportFinishAfterTransition()
        }
    }

    private fun showBannerMessage(@StringRes textRes: Int, completion: () -> Unit = {}) {
        val root = binding.contentContainer

        val set = ConstraintSet()
        val contentRect = Rect()
        // windowTop is the top of the visible window frame and is added to the margin so the
        // banner sits below it; e.g. a 24px margin and a frame top of 63 give an 87px offset.
        window.decorView.getWindowVisibleDisplayFrame(contentRect)
        val windowTop = contentRect.top

        set.clone(root)
        set.setElevation(R.id.signup_banner, getDimension(R.dimen.signup_banner_elevation))
        // The bottom link from the hidden position must be cleared before the top is connected, or
        // the two constraints would conflict.
        set.clear(R.id.signup_banner, ConstraintSet.BOTTOM)
        set.connect(R.id.signup_banner, ConstraintSet.TOP, R.id.activity_content, ConstraintSet.TOP, getDimension(R.dimen.signup_banner_vertical_margin).roundToInt() + windowTop)

        // The two-second timer starts when the 150 ms slide-in begins, so the banner is fully
        // shown for about 1.85 s; an earlier timer is disposed first so an older banner cannot
        // hide this one.
        animateBanner(set, root, 150L, onStart = {
            disposables.dispose()
            val timer = Single.timer(2, TimeUnit.SECONDS, Schedulers.computation())

            disposables =
                timer
                    .applySingleSchedulers()
                    .subscribe({ hideBannerAnimated(completion) }, Timber::e)
        })

        binding.titleText.setText(textRes)
        // A skip tap cancels the timer so it cannot run completion a second time, then hides at
        // once.
        binding.setSkipClickListener {
            disposables.dispose()
            disposables = Disposables.empty()
            hideBannerAnimated(completion)
        }
    }

    private fun hideBannerAnimated(completion: () -> Unit) {
        val root = binding.contentContainer

        val set = ConstraintSet()
        set.clone(root)
        set.setElevation(R.id.signup_banner, 0f)
        set.clear(R.id.signup_banner, ConstraintSet.TOP)
        // Pins the banner's bottom to the top of activity_content without windowTop, moving it
        // above the content, and drops elevation so it casts no shadow while hidden.
        set.connect(R.id.signup_banner, ConstraintSet.BOTTOM, R.id.activity_content, ConstraintSet.TOP, getDimension(R.dimen.signup_banner_vertical_margin).roundToInt())

        // completion fires as the hide animation starts, so booking opens without waiting out the
        // 150 ms.
        animateBanner(set, root, 150L, onStart = { completion() })
    }

    private fun animateBanner(set: ConstraintSet,
                              layout: ConstraintLayout,
                              duration: Long,
                              onEnd: () -> Unit = {},
                              onStart: () -> Unit = {}) {
        val transition = AutoTransition()
        transition.duration = duration
        transition.addListener(TransitionListener(onEnd, onStart))
        // beginDelayedTransition must run before applyTo so the constraint change is captured and
        // animated instead of applied instantly.
        TransitionManager.beginDelayedTransition(layout, transition)
        set.applyTo(layout)
    }

    companion object Launcher {
        /**
         * Creates an Intent for launching signup
         *
         * @param context  context that will launch the Intent
         * @return intent for launching signup
         */
        fun newIntent(context: Context, gotoEmailVerification: Boolean = false): Intent {
            val intent = Intent(context, SignupActivity::class.java)
            // onCreate reads this flag back with getGotoEmailVerification.
            intent.setGotoEmailVerification(gotoEmailVerification)
            return intent
        }
    }
}
