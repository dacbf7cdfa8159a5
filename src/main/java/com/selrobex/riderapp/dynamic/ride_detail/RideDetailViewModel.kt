/*
 * Backs a ride detail screen through Android data binding, keeping ride and user data, panel
 * visibility and a cancel dialog in sync with the view. Starting the view begins observing
 * connectivity, and each connectivity change opens or closes the ride and user subscriptions, so
 * data flows only while the view is started and the network is up. Each ride emission goes through
 * onRideUpdated, which stores the ride, fires analytics once on completion and picks between the
 * content and boarding pass panels. Cancel-dialog buttons move `state` through CancelState
 * transitions, and reaching LOADING starts a repository check whose result is fed back into
 * `state`.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.databinding.ObservableField
import android.support.v4.view.ViewPager
import android.view.View
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsEndTimerEvent
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsStartTimerEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName as AnalyticsEvents
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty as PropertyKey
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue
import com.selrobex.riderapp.analytics.canceledBoardingPassEvent
import com.selrobex.riderapp.analytics.rideBasicEvent
import com.selrobex.riderapp.analytics.rideOptionsShownProperties
import com.selrobex.riderapp.dynamic.booking.BookingActivity
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.enums.mergeMaps
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.util.Navigator
import com.selrobex.riderapp.models.serialized.Ride
import com.selrobex.riderapp.models.serialized.User
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * The constructor's is_read_only only seeds the private property of the same name.
 * onExplainBoardingPass is invoked on every ride update that has a boarding pass and is not
 * completed, not just the first one.
 */
class RideDetailViewModel(
    private val rideId: Long,
    private val context: Context,
    private val ridesRepository: RideRepository,
    private val userRepository: UserRepository,
    private val navigator: Navigator,
    is_read_only: Boolean,
    private val analytics: AnalyticsTracker,
    private val systemBroadcastMonitor: ProviderStateObserver,
    private val onExplainBoardingPass: (vehicleName: String, boardingPassCode: String) -> Unit
) : BaseObservable(), ViewPager.OnPageChangeListener {
    private val text = ObservableField("")

    /**
     * Stays empty until getRideById first emits, so every getter derived from it falls back to
     * false or null until then.
     */
    val ride: ObservableField<Ride> = ObservableField()

    val user: ObservableField<User?> = ObservableField()
    val drawerOpen = ObservableField(false)
    val pagePosition = ObservableField(0)

    /**
     * The dialog gets three callbacks bound to this instance; its cancelState is pushed from the
     * `state` setter rather than read by the dialog itself.
     */
    val cancelDialog = RideDetailModal(
        this::onCancellationDismissButtonClicked,
        this::onCancelNegativeButtonClicked,
        this::onCancelPositiveButtonClicked
    )
    /**
     * Repeated values are ignored. LOADING starts the cancel check with tracking on. CANCELLED
     * returns before the dialog is updated, so the dialog keeps its previous state. Any visible
     * state hides the boarding pass and shows the content.
     */
    var state: CancelState = CancelState.HIDDEN
        set(value) {
            if (field == value) return

            field = value

            if (field === CancelState.LOADING) cancelRide(true, ride.get()?.id)

            if (field === CancelState.CANCELLED) return

            cancelDialog.cancelState = value

            if (field.isVisible()) {
                boarding_pass_visible = false
                content_visible = true
            }
        }

    private var viewStarted: Boolean = false
    /**
     * Ensures RIDE_COMPLETE and the completion-screen timer start fire once per view model. It
     * also gates the end-timer event so an end is never sent without a start.
     */
    private var completeEventSent: Boolean = false

    /**
     * The analytics event fires before the equality check, so every assignment of true logs an
     * open, even when the pass is already showing.
     */
    private var boarding_pass_visible: Boolean = false
        set(value) {
            if (value) logBoardingPassOpened()

            if (field == value) return

            field = value

            notifyPropertyChanged(BR.boardingPassElevation)
            notifyPropertyChanged(BR.boardingPassVisibility)
        }

    private var content_visible: Boolean = false
        set(value) {
            if (field == value) return

            field = value

            notifyPropertyChanged(BR.contentVisibility)
        }

    private var is_read_only: Boolean = is_read_only
        set(value) {
            if (field == value) return

            field = value

            notifyPropertyChanged(BR.readOnlyVisibility)
            notifyPropertyChanged(BR.context)
        }


    private var hint_shown: Boolean = false
        set(value) {
            if (field == value) return

            field = value

            notifyPropertyChanged(BR.hintShown)
        }

    /**
     * A null subscription means inactive; updateDataSubscriptions only subscribes when the field
     * is null, so every dispose must also reset the field to null.
     */
    private var ridesSubscription: Disposable? = null
    private var userSubscription: Disposable? = null
    private var trackingSubscription: Disposable? = null
    private var networkSubscription: Disposable? = null
    private var confirmationHideSubscription: Disposable? = null

    /**
     * Only allowCancel sets this, and nothing resets it to false.
     */
    private var cancelAllowed = false

    var myLocationEnabled = false
        set(value) {
            if (field == value) return

            field = value

            notifyPropertyChanged(BR.myLocationEnabled)
        }

    private val hasBoardingPass: Boolean
        get() = ride.get()?.hasBoardingPass() ?: false

    /**
     * Compares the raw state string, while onRideUpdated branches on ride.isComplete; the two
     * checks are separate.
     */
    private val isCompleted
        get() = ride.get()?.state == "completed"

    private var networkAvailable = false
    private val isWaitingForWavRideAssignment: Boolean
        get() = ride.get()?.isWaitingForWavRideAssignment ?: false

    override fun onPageSelected(position: Int) {
        pagePosition.set(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Does nothing while a WAV assignment is pending, so the boarding pass cannot cover that
     * state.
     */
    fun showBoardingPass() {
        if (!isWaitingForWavRideAssignment) {
            content_visible = false
            boarding_pass_visible = true
        }
    }

    fun hideBoardingPass() {
        boarding_pass_visible = false
        content_visible = true
    }

    /**
     * Branches are checked in order: read-only confirmation first, then an open cancel dialog,
     * then leaving the screen, and last closing a visible boarding pass.
     */
    fun onBackPressed() {
        when {
            is_read_only -> cancelConfirmationHide()
            state.isCancelable() -> {
                // User pressed back on cancel options dialog - dismiss
                state = state.keepRide()
            }
            !boarding_pass_visible -> {
                val ride = ride.get()
                // For a completed ride, the booking screen is opened before this screen closes.
                if(ride?.state == "completed") {
                    navigator.navigate(BookingActivity::class.java)
                }
                navigator.close()
            }
            else -> {
                boarding_pass_visible = false
                content_visible = true
            }
        }
    }

    fun toggleDrawer() {
        // The check `== false` treats a null value as open. For example, null becomes false and
        // false becomes true.
        drawerOpen.set(drawerOpen.get() == false)
    }

    fun onDrawerClosed() {
        drawerOpen.set(false)
    }

    @Bindable fun getActiveVisibility() = if (isCompleted) View.GONE else View.VISIBLE

    @Bindable fun getCompletedVisibility() = if (isCompleted) View.VISIBLE else View.GONE

    @Bindable fun getContentVisibility() = if (content_visible) View.VISIBLE else View.GONE

    /**
     * Flat while the read-only banner or the boarding pass is showing; otherwise uses the
     * dimension resource.
     */
    @Bindable fun getBoardingPassElevation(): Int {
        if (is_read_only || boarding_pass_visible) return 0

        return context.resources.getDimensionPixelSize(R.dimen.boarding_pass_elevation)
    }

    @Bindable fun getBoardingPassVisibility() = if (boarding_pass_visible) View.VISIBLE else View.GONE

    /**
     * Shown for an active ride with a boarding pass, or while waiting for WAV assignment, even if
     * that ride is completed.
     */
    @Bindable fun getTrackingVisibility() = when {
        !isCompleted && hasBoardingPass -> View.VISIBLE
        isWaitingForWavRideAssignment -> View.VISIBLE
        else -> View.GONE
    }

    @Bindable fun getReadOnlyVisibility() = if (is_read_only) View.VISIBLE else View.GONE

    @Bindable fun isHintShown() = hint_shown

    /**
     * Requires allowCancel to have been called and the ride not to be in progress. With no ride
     * loaded, isRiding is taken as false.
     */
    fun canCancel(): Boolean {
        val rideIsRiding = ride.get()?.isRiding ?: false
        return cancelAllowed && !rideIsRiding
    }

    fun setViewStarted(isStarted: Boolean) {
        if (viewStarted == isStarted) return

        viewStarted = isStarted

        // Only the start transition arms the read-only auto-hide; stopping clears it at once.
        if (viewStarted) {
            scheduleConfirmationHide()
        } else {
            if (completeEventSent) {
                analytics.track(
                    AnalyticsEndTimerEvent(AnalyticsEvents.TIME_SPENT_ON_RIDE_COMPLETE_SCREEN)
                )
            }
            cancelConfirmationHide()
        }

        // The data subscriptions are updated before connectivity is observed. On first start,
        // networkAvailable is still false, so data only begins once the connectivity stream
        // reports true.
        updateDataSubscriptions()

        updateNetworkSubscription()
    }

    fun setNetworkAvailable(is_available: Boolean) {
        if (networkAvailable == is_available) return

        networkAvailable = is_available

        updateDataSubscriptions()
    }

    fun onCancelClicked() {
        state = state.showConfirmation()
    }

    fun allowCancel() {
        cancelAllowed = true

        notifyPropertyChanged(BR.cancelVisibility)
    }

    @SuppressLint("RxLeakedSubscription")
    private fun cancelRide(tracking: Boolean, ride_id: Long?) {
        // The previous check is disposed first, so only the latest cancel result reaches the
        // handler.
        trackingSubscription?.dispose()

        // A null ride id leaves trackingSubscription null and no check runs.
        trackingSubscription = ride_id?.let { id ->
            val handler = CancelRideResultHandler(ride.get(), this, tracking)

            // The Boolean from isRideActive is what the handler receives as the result.
            // onErrorReturn turns any error into false, which takes the handler's failure path.
            ridesRepository
                .isRideActive(id)
                .onErrorReturn { error ->
                    Timber.e(error)
                    false
                }
                .subscribe(handler, Consumer<Throwable>(Timber::e))
        }
    }

    private fun updateDataSubscriptions() {
        if (viewStarted && networkAvailable) {
            if (ridesSubscription == null) {
                ridesSubscription = ridesRepository
                    .getRideById(rideId)
                    .subscribe(
                        Consumer<Ride> { ride ->
                            if (ride.isRiding) myLocationEnabled = false

                            onRideUpdated(ride)
                        },
                        TrackingErrorHandler
                    )
            }

            if (userSubscription == null) {
                userSubscription = userRepository
                    .observeUser()
                    .subscribe(Consumer<User> { user -> setUser(user) }, Consumer<Throwable>(Timber::e))
            }
        } else {
            // Losing the view or the network also drops any pending cancel check, leaving `state`
            // wherever it was.
            ridesSubscription?.dispose()
            userSubscription?.dispose()
            trackingSubscription?.dispose()

            ridesSubscription = null
            userSubscription = null
            trackingSubscription = null
        }
    }

    private fun updateNetworkSubscription() {
        if (!viewStarted) {
            disposeNetworkSubscription()

            return
        }

        // Keeps a single connectivity subscription across repeated starts.
        if (networkSubscription != null) return

        networkSubscription = systemBroadcastMonitor
            .observeInternetConnectivity()
            .subscribe { is_available ->
                setNetworkAvailable(is_available)
            }
    }

    private fun disposeNetworkSubscription() {
        networkSubscription?.dispose()

        networkSubscription = null
    }

    /**
     * Does nothing unless read-only. Otherwise it clears read-only two seconds later, which hides
     * the banner.
     */
    private fun scheduleConfirmationHide() {
        if (is_read_only) {
            confirmationHideSubscription = Single
                .just(Any()) // Single that emits an item after 2 seconds
                .delay(2, TimeUnit.SECONDS, Schedulers.computation())
                .applySingleSchedulers()
                .subscribe(Consumer<Any> { is_read_only = false }, ConfirmationHideErrorHandler)
        }
    }

    /**
     * Clears read-only at once, even when no hide was scheduled.
     */
    private fun cancelConfirmationHide() {
        confirmationHideSubscription?.dispose()
        is_read_only = false
    }

    private fun scheduleHintDisplay() {
        // Re-checked on every ride update, but the main-thread post is skipped once hint_shown is
        // true.
        if (!hint_shown) AndroidSchedulers.mainThread().scheduleDirect { hint_shown = true }
    }

    private fun onRideUpdated(ride: Ride) {
        // The completion analytics and timer start are sent once, however many completed emissions
        // arrive.
        if (ride.isComplete && !completeEventSent) {
            analytics.track(
                AnalyticsSimpleEvent(
                    AnalyticsEvents.RIDE_COMPLETE
                )
            )
            analytics.track(
                AnalyticsStartTimerEvent(
                    AnalyticsEvents.TIME_SPENT_ON_RIDE_COMPLETE_SCREEN
                )
            )
            completeEventSent = true
        }

        this.ride.set(ride)

        // These two bindings refresh on every update; the rest wait for the completed-only
        // notifyChange below.
        notifyPropertyChanged(BR.cancelVisibility)
        notifyPropertyChanged(BR.trackingVisibility)

        // All ride-derived bindings (completed/active visibility) refresh only for completed rides.
        if (ride.isComplete) {
            notifyChange()
            notifyPropertyChanged(BR.tracking)
        }

        // A pending WAV assignment forces content on and the pass off. An active ride with a pass
        // keeps whichever panel is current. Any other ride hides both panels.
        if (isWaitingForWavRideAssignment) {
            content_visible = true
            boarding_pass_visible = false
        } else if (hasBoardingPass && !isCompleted) {
            content_visible = !boarding_pass_visible

            // When a field is missing, the "###" placeholder is passed to the callback instead.
            val vehicleName = ride.tracking?.vehicle?.name ?: "###"
            val boardingPassCode = ride.boardingPass?.code ?: "###"

            onExplainBoardingPass.invoke(vehicleName, boardingPassCode)
        } else {
            content_visible = false
            boarding_pass_visible = false
        }

        scheduleHintDisplay()
    }

    private fun setUser(user: User) {
        this.user.set(user)
    }

    private fun logBoardingPassOpened() {
        val ride = ride.get()

        if (ride != null) {
            analytics.track(

                rideBasicEvent(
                    AnalyticsEvents.OPENED_BOARDING_PASS,
                    ride
                )
            )
            // Flushes straight away so the open event is sent without waiting for a batch.
            analytics.flush()
        }
    }

    fun onCancelNegativeButtonClicked() {
        // Each button delegates the next state to CancelState; dismiss only returns to HIDDEN when
        // the current state is dismissable.
        state = state.dismiss()
    }

    fun onCancellationDismissButtonClicked() {
        if (state.isDismissable()) {
            state = CancelState.HIDDEN
        }
    }

    fun onCancelPositiveButtonClicked() {
        state = state.showLoading()
    }

    private object TrackingErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable, "error during tracking")
        }
    }

    private object ConfirmationHideErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.e(throwable, "Unable to hide confirmation dialog")
        }
    }

    /**
     * Keeps the ride captured when the check started, so later ride updates do not change which
     * ride the cancel event reports.
     */
    private class CancelRideResultHandler internal constructor(
        private val ride: Ride?,
        private val viewModel: RideDetailViewModel,
        private val cancelRequested: Boolean
    ) : Consumer<Boolean> {
        override fun accept(t: Boolean?) {
            handleResult(t!!)
        }

        private fun handleResult(successful: Boolean) {
            // The result is applied to `state` first, so a failure can still move the dialog
            // through onCancelResult before the error analytics are sent.
            viewModel.state = viewModel.state.onCancelResult(successful)

            if (!successful) {
                // The failure event merges the unable-to-cancel response type with the shared
                // ride-options properties.
                viewModel.analytics.track(
                    AnalyticsParamsEvent(
                        AnalyticsEvents.VIEW_RIDE_OPTIONS,
                        HashMap<String, Any>(
                            mapOf(
                                PropertyKey.TYPE_OF_RIDE_OPTION_RESPONSE.value to PropertyValue.ERROR_UNABLE_TO_CANCEL_RIDE.value
                            ).mergeMaps(
                                rideOptionsShownProperties()
                            )
                        )
                    )

                )

                return
            }

            // The cancel analytics event is only sent when the check was started with tracking on
            // and a ride was captured.
            if (cancelRequested) {
                ride?.let { ride ->
                    viewModel.analytics.track(
                        canceledBoardingPassEvent(ride)
                    )
                }
            }
        }
    }
}
