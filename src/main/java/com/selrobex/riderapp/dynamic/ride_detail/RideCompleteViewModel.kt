/*
 * Backs the ride-complete screen through data binding. While the lifecycle is started, it mirrors
 * the ride held in rideObservable and exposes getters derived from it. Once a ride is seen as no
 * longer active, it records the completion time on the elapsedRealtime clock and starts a timer.
 * When the timer fires, it opens BookingActivity and closes this screen, 90 seconds after
 * completion. onStop drops the callback and the timer; the next onStart resubscribes and schedules
 * only the time that remains. saveState and restoreState carry the completion time across
 * recreation.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.res.Resources
import android.databinding.BaseObservable
import android.databinding.Observable
import android.databinding.ObservableField
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.booking.BookingActivity
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.rideoption.map.MapIntentFactory
import com.selrobex.riderapp.dynamic.util.Navigator
import com.selrobex.riderapp.models.serialized.Ride
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.TimeUnit

class RideCompleteViewModel(
        private val rideObservable: ObservableField<Ride>,
        private val resources: Resources,
        private val navigator: Navigator,
        private var googleMapsIntentsManager: MapIntentFactory,
        private val timerScheduler: Scheduler = AndroidSchedulers.mainThread()) : BaseObservable(), LifecycleObserver {

    private var rideSubscription: Observable.OnPropertyChangedCallback? = null

    var ride: Ride? = null
        set(value) {
            // The equality check keeps bindings from being refreshed when an equal ride is emitted
            // again.
            if (field != value) {
                field = value
                // Refresh the bindings that are derived from the ride
                notifyPropertyChanged(117)
                notifyPropertyChanged(149)
                notifyPropertyChanged(151)
                notifyPropertyChanged(145)
            }
        }

    var rideCompletedAt: Long? = null
    /**
     * The timer starts out already disposed, so the isDisposed check in scheduleFinish allows the
     * first schedule.
     */
    private var finishTimer: Disposable = Disposables.disposed()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        rideSubscription = rideObservable.observeField { ride ->
            this.ride = ride

            if (!ride.isActive) {
                // The elvis operator keeps the first or restored completion time, so later
                // emissions do not push the deadline back.
                rideCompletedAt = rideCompletedAt ?: SystemClock.elapsedRealtime()
                scheduleFinish()
            }
        }
    }

    private fun scheduleFinish() {
        rideCompletedAt?.let { rideCompletedAt ->
            if (finishTimer.isDisposed) {
                // For example, if the ride completed 30,000 ms ago, the delay is 90,000 - 30,000 =
                // 60,000 ms. After more than 90 s the delay turns negative and is clamped to 0, so
                // finish runs at once on timerScheduler.
                val delay = MOVE_ON_TIMEOUT - (SystemClock.elapsedRealtime() - rideCompletedAt)
                finishTimer = Completable.timer(delay.coerceAtLeast(0), TimeUnit.MILLISECONDS, timerScheduler)
                        .subscribe(this::finish)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        rideSubscription?.let {
            rideObservable.removeOnPropertyChangedCallback(it)
            rideSubscription = null
        }
        // Disposing while stopped keeps navigation from happening off screen. rideCompletedAt is
        // kept, so the countdown resumes rather than restarting.
        finishTimer.dispose()
    }

    private fun createSegment(): RideStopDisplay? {
        // A new RideStopDisplay is built on every getter call; each getter yields null or 0 when
        // there is no ride yet.
        return ride?.let { RideStopDisplay(it, false, resources) }
    }

    fun getDestinationName() = ride?.dynamicRequest?.to?.name

    fun getSegmentIcon() = createSegment()?.stopIconResId ?: 0

    fun getSegmentDescription() = createSegment()?.getDistanceOrEstimate()

    fun getMapVisibility(): Int {
        return ride?.let { googleMapsIntentsManager.dropoffVisibility(it) } ?: View.GONE
    }

    fun drawRoute() {
        ride?.let { ride ->
            val destination = ride.dynamicRequest?.to?.latlng()

            googleMapsIntentsManager.openDirections(
                    origin = ride.dropoffLocation?.latLng(),
                    destination = destination,
                    travelMode = ride.dropoffLocation?.mode)
        }
    }

    /**
     * Only wav being true selects go_to_destination; false or a missing ride falls back to
     * walk_to_destination.
     */
    fun getDestinationLabel(): CharSequence = resources.getString(
            if (ride?.wav == true) R.string.go_to_destination
            else R.string.walk_to_destination)

    fun onDoneClicked() {
        finish()
    }

    fun saveState() = RideCompleteViewModelState(rideCompletedAt)

    /**
     * Call this before onStart sees an inactive ride; otherwise the elvis in onStart has already
     * set a fresh completion time.
     */
    fun restoreState(state: RideCompleteViewModelState) {
        rideCompletedAt = state.rideCompletedAt
    }

    /**
     * The timer and the done button both end here, so a tap and an expiring timer could each
     * navigate.
     */
    private fun finish() {
        navigator.navigate(BookingActivity::class.java)
        navigator.close()
    }

    @Parcelize
    data class RideCompleteViewModelState(val rideCompletedAt: Long?) : Parcelable

    companion object {
        private const val MOVE_ON_TIMEOUT = 90_000L
    }
}
