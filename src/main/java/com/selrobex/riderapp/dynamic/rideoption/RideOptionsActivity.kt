/*
 * Shows ride options to book, first as a list and then, once one is selected, as a map that can be
 * left with back. On first creation it reads the request and an optional ride option from the
 * intent extras and hands them to the view model. From then on it reacts to view model streams: it
 * finishes with a ride result, shows or hides a progress dialog, or shows and logs booking error
 * modals. Options that need full payment send the rider to the payments screen, and the options
 * are refreshed on return. The current request is saved across recreation, and callers read the
 * outcome back through getBookingResult.
 */
package com.selrobex.riderapp.dynamic.rideoption

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.selrobex.modal.Modal
import com.selrobex.modal.ModalDialog
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName.VIEW_RIDE_OPTIONS
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty.TYPE_OF_RIDE_OPTION_RESPONSE
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue.ERROR_NO_VALID_PASS_FOUND
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue.ERROR_RIDE_FULL
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue.ERROR_RIDE_NO_LONGER_AVAILABLE
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue.ERROR_UNEXPECTED_NETWORK_ERROR
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue.ERROR_UNKNOWN
import com.selrobex.riderapp.analytics.BookedRideData.ConversionScreen
import com.selrobex.riderapp.analytics.rideOptionsShownProperties
import com.selrobex.riderapp.binding.RideOptionsFrameBinding
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.booking.model.BookedRideStatus
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory
import com.selrobex.riderapp.dynamic.core.observe
import com.selrobex.riderapp.dynamic.core.observeEvent
import com.selrobex.riderapp.dynamic.core.observeNonNull
import com.selrobex.riderapp.dynamic.enums.isSafeForFragmentTransaction
import com.selrobex.riderapp.dynamic.enums.mergeMaps
import com.selrobex.riderapp.dynamic.enums.startActivitySafely
import com.selrobex.riderapp.dynamic.rideoption.BookingResult.BookingAccepted
import com.selrobex.riderapp.dynamic.rideoption.BookingResult.BookingFull
import com.selrobex.riderapp.dynamic.rideoption.BookingResult.BookingInsufficientFunds
import com.selrobex.riderapp.dynamic.rideoption.BookingResult.BookingNone
import com.selrobex.riderapp.dynamic.rideoption.BookingResult.BookingOptionExpired
import com.selrobex.riderapp.dynamic.rideoption.BookingResult.BookingUnexpectedError
import com.selrobex.riderapp.dynamic.rideoption.list.RideOptionsListFragment
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMapFragment
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMapFragment2
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult.RideOptionsExtra
import com.selrobex.riderapp.dynamic.util.showProgressDialog
import com.selrobex.riderapp.fragments.PaymentsFragment
import com.selrobex.riderapp.fragments.SingleFragmentActivity
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject
import timber.log.Timber

class RideOptionsActivity : android.support.v7.app.AppCompatActivity(),
                            RideOptionsListFragment.Contract,
                            RideOptionsMapFragment2.RideOptionSelectionListener {
    @Inject
    lateinit var viewModelFactory: MultiViewModelFactory
    @Inject
    lateinit var analytics: AnalyticsTracker

    private lateinit var modalManager: Modal

    private lateinit var viewModel: RideOptionsViewModel

    /**
     * Handle of the progress dialog that is currently shown; it starts empty, so disposing it
     * before any dialog exists does nothing.
     */
    private var disposables : Disposable = Disposables.empty()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate so viewModelFactory and analytics are set before
        // any fragment restored by the superclass is attached.
        getAppComponent(this).inject(this)
        super.onCreate(savedInstanceState)

        val binding: RideOptionsFrameBinding = DataBindingUtil.setContentView(this, R.layout.rideoptions_list_activity)
        binding.setLifecycleOwner(this)

        // Scoped to this activity, so the same view model and its loaded options outlive
        // configuration changes.
        this.viewModel = ViewModelProviders.of(this, viewModelFactory).get(RideOptionsViewModel::class.java)

        // The layout's click listener opens the system Wi-Fi settings screen.
        binding.clickListener = View.OnClickListener{
            startActivitySafely(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
        }

        binding.viewModel = this.viewModel

        modalManager = Modal()

        val view = this.window.decorView
        // These flags let the content lay out behind the system bars while keeping a stable
        // layout.
        view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Loading and adding the list fragment happen only on first creation; after recreation the
        // fragment manager restores the fragments and the view model still holds its data, so only
        // the saved request is pushed back.
        if (savedInstanceState == null) {
            val intent = this.intent
            val extras = intent.extras

            // Reads the extras written by createIntent; the ride option extra is optional.
            viewModel.loadRideOptions(extras.getRequest(), intent.getRideOption())

            supportFragmentManager.beginTransaction().add(R.id.content, RideOptionsListFragment()).commit()
        } else {
            viewModel.updateRideOptionsRequest(savedInstanceState.getRequest())
        }

        // A ride already active on the server ends this screen exactly like a fresh booking would.
        observeNonNull(viewModel.activeRide, this) {
            Timber.v("Discovered active ride on server with id ${it.id}")

            finishWithRide(it.id, it.isActive)
        }

        // Result code 2 is custom, distinct from RESULT_OK (-1) and RESULT_CANCELED (0); it is set
        // before finishing, and finishWithoutResult does not overwrite it.
        observeEvent(viewModel.timeLeftEvent, this) {
            this@RideOptionsActivity.setResult(2)

            finishWithoutResult()
        }

        // A null message hides the dialog; a non-null message shows a new dialog and keeps its
        // handle for the next hide.
        observe(viewModel.progressMessage, this) {
            if (it == null) {
                disposables.dispose()
            } else {
                disposables = this.showProgressDialog(it.title)
            }
        }

        observeEvent(viewModel.bookedRideStatus, this) {
            Timber.v("Ride booked successfully $it")

            finishWithRide(it.rideId, it.isActive)
        }

        // Every booking failure is both logged and shown to the rider as a modal.
        observeEvent(viewModel.bookingResult, this) {
            trackErrorView(it)
            modalManager.show(buildErrorModal(it))
        }
    }

    /**
     * Packs the ride id and active flag into the result intent that getBookingResult unpacks.
     */
    private fun finishWithRide(rideId: Long, isActive: Boolean) {
        val data = Intent()

        data.setRideId(rideId)
        data.setRideActive(isActive)

        this@RideOptionsActivity.setResult(Activity.RESULT_OK, data)

        finishWithoutResult()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the latest request, not the intent's original one, so the restore branch in
        // onCreate continues from what the rider last saw.
        outState.setRequest(viewModel.currentRequest())
    }

    override fun onStop() {
        super.onStop()

        modalManager.finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    override fun onBackPressed() {
        // The map fragment sits on the back stack, so back returns to the list first; only with an
        // empty back stack does the activity close, keeping whatever result was set before.
        if (!supportFragmentManager.popBackStackImmediate()) {
            finishWithoutResult()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1003: back from the payments screen
        if (requestCode == 1003) {
            // Refreshes whatever the result code is, so the options reflect any payment change
            // made on that screen.
            viewModel.refresh()
        }
    }

    override fun openRideOptions(rideOption: RideOption, screen: ConversionScreen, position: Int, count: Int) {
        // Options that need full payment go to the payments screen instead of booking;
        // onActivityResult refreshes when the rider comes back.
        if (rideOption.price.requiresFullPayment) {
            startSingleFragment()
        } else {
            viewModel.bookRide(rideOption.id, screen, position, count)
        }
    }

    override fun selectRideOption(position: Int, rideOptionId: Long?): Boolean {
        // Returns false without changing the selection when isSafeForFragmentTransaction says no,
        // so the caller knows the selection was not applied.
        if (!isSafeForFragmentTransaction()) {
            return false
        }

        viewModel.selectRideOption(position)
        viewModel.setSelectedRideOptionId(rideOptionId)

        // Enter slides in, the list stays put, there is no pop-enter animation, and pop-exit
        // slides the map out; addToBackStack is what makes onBackPressed return to the list.
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.stay, 0, R.anim.slide_out_right)
                .replace(R.id.content, RideOptionsMapFragment())
                .addToBackStack(null)
                .commit()

        return true
    }

    private fun buildErrorModal(result: BookingResult): ModalDialog {
        // Used as an expression, so the when must cover every BookingResult subtype. Expired and
        // full share one dialog that refreshes, missing funds open payments, and an unexpected
        // error retries the same option id reported as OTHER.
        return when (result) {
            is BookingNone -> RideErrorDialogs.unknownErrorDialog(this, R.string.try_again) { viewModel.refresh() }
            is BookingUnexpectedError -> RideErrorDialogs.unableToBookDialog(this) {
                viewModel.bookRide(result.rideOptionId, ConversionScreen.OTHER)
            }
            is BookingOptionExpired -> RideErrorDialogs.rideNoLongerAvailableDialog(this) { viewModel.refresh() }
            is BookingInsufficientFunds -> RideErrorDialogs.noValidPassDialog(this) { startSingleFragment() }
            is BookingFull -> RideErrorDialogs.rideNoLongerAvailableDialog(this) { viewModel.refresh() }
            BookingAccepted -> RideErrorDialogs.alreadyRidingDialog(this)
        }
    }

    private fun trackErrorView(result: BookingResult) {
        // Each error type is tracked as a VIEW_RIDE_OPTIONS event whose response-type property is
        // merged with rideOptionsShownProperties; BookingAccepted tracks nothing.
        when (result) {
            is BookingNone -> {
                analytics.track(
                        AnalyticsParamsEvent(VIEW_RIDE_OPTIONS, HashMap(
                                mapOf(TYPE_OF_RIDE_OPTION_RESPONSE.value to ERROR_UNKNOWN.value)
                                        .mergeMaps(rideOptionsShownProperties())
                        ))
                )
            }
            is BookingUnexpectedError -> {
                analytics.track(
                        AnalyticsParamsEvent(VIEW_RIDE_OPTIONS, HashMap(
                                mapOf(TYPE_OF_RIDE_OPTION_RESPONSE.value to ERROR_UNEXPECTED_NETWORK_ERROR.value)
                                        .mergeMaps(rideOptionsShownProperties())
                        ))
                )
            }
            is BookingOptionExpired -> {
                analytics.track(
                        AnalyticsParamsEvent(VIEW_RIDE_OPTIONS, HashMap(
                                mapOf(TYPE_OF_RIDE_OPTION_RESPONSE.value to ERROR_RIDE_NO_LONGER_AVAILABLE.value)
                                        .mergeMaps(rideOptionsShownProperties())
                        ))
                )
            }
            is BookingInsufficientFunds -> {
                analytics.track(
                        AnalyticsParamsEvent(VIEW_RIDE_OPTIONS, HashMap(
                                mapOf(TYPE_OF_RIDE_OPTION_RESPONSE.value to ERROR_NO_VALID_PASS_FOUND.value)
                                        .mergeMaps(rideOptionsShownProperties())
                        ))
                )
            }
            is BookingFull -> {
                analytics.track(
                        AnalyticsParamsEvent(VIEW_RIDE_OPTIONS, HashMap(
                                mapOf(TYPE_OF_RIDE_OPTION_RESPONSE.value to ERROR_RIDE_FULL.value)
                                        .mergeMaps(rideOptionsShownProperties())
                        ))
                )
            }
            BookingAccepted -> {}
        }
    }

    private fun startSingleFragment() {
        val intent = SingleFragmentActivity.createIntent(this, PaymentsFragment::class.java,
                exitAnimation = R.anim.payments_fade_out)

        // Request code 1003 must match the check in onActivityResult, or the refresh on return
        // stops happening.
        this.startActivityForResult(intent, 1003)
        // Called right after the start so the payments fade-in replaces the default transition.
        this.overridePendingTransition(R.anim.payments_fade_in, R.anim.freeze)
    }

    private fun finishWithoutResult() {
        this.finish()
        // Any setResult must happen before this point; the fade-out replaces the default closing
        // animation.
        this.overridePendingTransition(0, R.anim.ride_options_fade_out)
    }

    companion object Companion {
        @JvmStatic
        fun getBookingResult(data: Intent): BookedRideStatus {
            return BookedRideStatus(
                    data.getRideId(),
                    data.isRideActive()
            )
        }

        @JvmStatic
        fun createIntent(
                context: Context,
                request: RideOptionsRequest,
                rideOption: RideOptionsExtra?
        ): Intent {
            val intent = Intent(context, RideOptionsActivity::class.java)

            val bundle = Bundle()
            bundle.setRequest(request)
            intent.putExtras(bundle)

            rideOption?.let { intent.setRideOption(it) }

            return intent
        }
    }
}
