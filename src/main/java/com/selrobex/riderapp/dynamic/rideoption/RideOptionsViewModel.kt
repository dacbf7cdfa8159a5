/*
 * Drives the ride options screen: it loads ride options for a request, either from a passed-in
 * result or from RideOptionService, and exposes the outcome as LiveData. Each loaded state goes
 * both to rideOptionsState and to rideOptionsStateSubject. The subject is combined with the
 * selected index to derive the chariots, map markers and route polylines of the chosen commute.
 * Countdown, time-left and option-count values are derived from the same state. Booking goes
 * through RideRepository, sends analytics on success and turns failures into BookingResult events.
 * A request must be loaded before currentRequest, refresh or selectTimeSlot are called.
 */
package com.selrobex.riderapp.dynamic.rideoption

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.databinding.ObservableField
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName as AnalyticsEvents
import com.selrobex.riderapp.analytics.BookedRideData
import com.selrobex.riderapp.analytics.BookedRideData.ConversionScreen
import com.selrobex.riderapp.analytics.bookedRideEvent
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.core.map
import com.selrobex.riderapp.dynamic.core.switchMap
import com.selrobex.riderapp.dynamic.core.toLiveData
import com.selrobex.riderapp.dynamic.core.withInitialValue
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.booking.model.BookedRideStatus
import com.selrobex.riderapp.dynamic.booking.model.BookingError
import com.selrobex.riderapp.dynamic.booking.model.RideBookingFailure
import com.selrobex.riderapp.dynamic.map.MarkerMetadata
import com.selrobex.riderapp.dynamic.rideoption.map.RideRoutePolylines
import com.selrobex.riderapp.dynamic.rideoption.time.Chariot
import com.selrobex.riderapp.dynamic.rideoption.time.Commute
import com.selrobex.riderapp.dynamic.rideoption.time.CommuteOption
import com.selrobex.riderapp.dynamic.rideoption.time.CountdownState
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver
import com.selrobex.riderapp.dynamic.util.ConnectivityProvider
import com.selrobex.riderapp.dynamic.util.LineMetadata
import com.selrobex.riderapp.dynamic.util.ProgressMessage
import com.selrobex.riderapp.models.serialized.Ride
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import timber.log.Timber

class RideOptionsViewModel(
    private val ridesRepository: RideRepository,
    private val rideOptionsMapHelper: RideRoutePolylines,
    systemBroadcastMonitor: ProviderStateObserver,
    private val analytics: AnalyticsTracker,
    private val repository: RideOptionService
) : BaseViewModel(), ConnectivityProvider {
    /**
     * Starts at 0, so the first commute is selected as soon as a state arrives.
     */
    private val selectedRideOptionSubject = BehaviorSubject.createDefault(0)

    /**
     * Has no initial value, so the selection streams stay silent until the first state is pushed.
     */
    private val rideOptionsStateSubject = BehaviorSubject.create<RideOptionsState>()

    // UI state
    val progressMessage: LiveData<ProgressMessage?> = MutableLiveData()

    val bookedRideStatus: LiveData<Event<BookedRideStatus>> = MutableLiveData()

    val bookingResult: LiveData<Event<BookingResult>> = MutableLiveData()

    /**
     * Starts as an already-disposed instance, so the first dispose() in fetchRideOptions does
     * nothing.
     */
    private var fetchDisposable: Disposable = Disposables.disposed()

    val rideOptionsRequest: LiveData<RideOptionsRequest> = MutableLiveData()

    val rideOptionsOutcome = ObservableField<RideOptionsOutcome>()

    val selectedRideOptionId = MutableLiveData<Long?>()

    val selectedRideOptionIds: LiveData<Set<Chariot>> = selectedChariotsObservable()
        .toLiveData()
        .withInitialValue(setOf())

    val selectedMarkers: LiveData<Set<MarkerMetadata>> = selectedMarkersObservable()
        .toLiveData()
        .withInitialValue(setOf())

    val selectedLegs: LiveData<Set<LineMetadata>> = selectedLegsObservable()
        .toLiveData()
        .withInitialValue(setOf())

    /**
     * Only emissions with at least one active ride pass, and the first ride of that list is
     * exposed.
     */
    val activeRide: LiveData<Ride> =
        ridesRepository
            .getActiveRides()
            .filter { !it.isEmpty() }
            .map { it.first() }
            .toLiveData()

    val rideOptionsState: LiveData<RideOptionsState> = MutableLiveData()

    /**
     * Each new state switches the countdown source to that state's result, and the previous
     * state's countdown is dropped.
     */
    val countdownState: LiveData<CountdownState> =
        rideOptionsState.switchMap {
            repository.observeResult(it.result)
                .toLiveData()
        }

    /**
     * A fresh LiveData is made for each countdown state and only gets a value on Expired, so
     * non-expired states emit nothing here.
     */
    val timeLeftEvent: LiveData<Event<Unit>> =
        countdownState.switchMap { state ->
            MutableLiveData<Event<Unit>>().apply {
                if (state == CountdownState.Expired) {
                    value = Event(Unit)
                }
            }
        }

    val timeLeftS: LiveData<Int> =
        countdownState.map {
            // Any state other than Ticking maps to -1, which isTimeLeftInRange treats as out of
            // range.
            if (it is CountdownState.Ticking) it.leftTimeS else -1
        }

    /**
     * True only for 0 to 29 seconds: 29 gives true, while 30 and -1 give false.
     */
    val isTimeLeftInRange: LiveData<Boolean> =
        timeLeftS.map { it >= 0 && 30 > it }

    // view state
    val isDialogVisible: LiveData<Boolean> = MutableLiveData()

    // interface implementation
    override fun getConnectivity() = connectivity

    /**
     * isNoNetworkError reads this value, so a null value (nothing observed yet) does not count as
     * offline.
     */
    private val connectivity: LiveData<Boolean> =
        systemBroadcastMonitor.observeInternetConnectivity()
            .toLiveData()

    /**
     * False only when there is exactly one commute and it is WAV. With zero commutes, size != 1 is
     * already true, so last() is never called on an empty list.
     */
    val hasMultipleOptions: LiveData<Boolean> =
        rideOptionsState.map {
            it.commutes.size != 1 || !it.commutes.last().isWav
        }

    val timeSlotOption: LiveData<RideTimeOption> = MutableLiveData()

    val timeSlots: LiveData<List<RideTimeOption>> =
        rideOptionsState.map { it.timeSlots }

    val selectedRideOptionIndex: LiveData<Int> = selectedRideOptionSubject.toLiveData()

    fun showDialog() {
        isDialogVisible.setLiveValue(true)
    }

    fun dismissDialog(view: View) {
        isDialogVisible.setLiveValue(false)
    }

    /**
     * Calls the endpoint to book a ride; on success the booking status is posted
     */
    fun bookRide(
        rideOptionId: Long,
        conversionScreen: ConversionScreen,
        optionIndex: Int = -1,
        slotIndex: Int = -1
    ) {
        // The progress message is set before the call, and doFinally clears it after both success
        // and error. optionIndex and slotIndex are made 1-based for analytics, so the default -1
        // is reported as 0.
        progressMessage.setLiveValue(
            ProgressMessage(
                title = R.string.ride_options_booking_ride
            )
        )
        disposables += ridesRepository
            .bookRide(rideOptionId)
            .doFinally { progressMessage.postUpdate(null) }
            .subscribeBy(
                onError = {
                    processBookingError(it, rideOptionId)
                },
                onSuccess = { bookingRideStatus ->
                    trackBookedRide(
                        bookingRideStatus.ride
                            ?: throw IllegalStateException("No ride returned from the booking"),
                        conversionScreen,
                        optionIndex + 1,
                        slotIndex + 1
                    )
                    bookedRideStatus.postUpdate(Event(bookingRideStatus))
                }
            )
    }

    @SuppressLint("CheckResult", "RxLeakedSubscription")
    private fun trackBookedRide(
        ride: Ride,
        conversionScreen: ConversionScreen,
        optionIndex: Int,
        slotIndex: Int
    ) {
        // Counts the new ride on top of the stored statistics. For example, 4 rides totalling 40.0
        // plus a ride priced 10 gives 5 and 50.0. A missing price adds 0.
        ridesRepository.getBookedRideStatistics()
            .subscribe(Consumer { bookedRideStats ->
                val priceAmount = ride.price?.amount?.toDouble() ?: .0
                val event = bookedRideEvent(
                    AnalyticsEvents.BOOKED_RIDE, ride,
                    BookedRideData(
                        bookedRideStats.totalNumberOfRides + 1,
                        bookedRideStats.totalAmount + priceAmount,
                        conversionScreen,
                        optionIndex,
                        slotIndex
                    )
                )
                analytics.track(event)
                analytics.flush()
            }, Consumer { throwable ->
                Timber.e(throwable, "Error sending people analytics event")
            })
    }

    /**
     * Calls the repository to fetch the available ride options
     */
    private fun fetchRideOptions(request: RideOptionsRequest) {
        rideOptionsRequest.setLiveValue(request)
        timeSlotOption.setLiveValue(request.timeSlot)
        progressMessage.setLiveValue(
            ProgressMessage(
                title = R.string.ride_option_finding_rides
            )
        )
        // Cancels any earlier fetch, so an older response cannot overwrite the state of a newer
        // request.
        fetchDisposable.dispose()
        // Captured before fetching, so an error state keeps the time slots already shown. It falls
        // back to Immediate only when nothing has loaded yet.
        val currentTimeSlots = rideOptionsState.value
            ?.timeSlots
            ?: listOf(RideTimeOption.Immediate)
        fetchDisposable = repository.fetchRideOptions(request)
            .doFinally {
                progressMessage.postUpdate(null)
            }
            .subscribe(
                {
                    // The same state goes to the LiveData and to the subject, keeping the UI state
                    // and the selection streams in step.
                    rideOptionsState.postUpdate(
                        when (it) {
                            is RideOptionsResult.RideOptionsExtra -> RideOptionsState(it)
                            is RideOptionsResult.RideOptionsError -> RideOptionsState(it, currentTimeSlots)
                        }.also { state -> rideOptionsStateSubject.onNext(state) }
                    )
                },
                ::processRideOptionError
            )

    }

    /**
     * Loads the available ride options, using the given result instead of fetching when present
     */
    fun loadRideOptions(request: RideOptionsRequest, cachedResult: RideOptionsResult.RideOptionsExtra? = null) {
        rideOptionsRequest.setLiveValue(request)
        timeSlotOption.setLiveValue(request.timeSlot)
        // A cached result skips the fetch and the progress message, and disposes any fetch
        // still running.
        if (cachedResult != null) {
            // Disposing here keeps a pending fetch from later replacing the cached state.
            fetchDisposable.dispose()
            rideOptionsState.setLiveValue(
                RideOptionsState(cachedResult).also { rideOptionsStateSubject.onNext(it) }
            )
        } else {
            fetchRideOptions(request)
        }
    }

    fun updateRideOptionsRequest(request: RideOptionsRequest) {
        // Reloads when the request differs or nothing has been loaded. A repeated request with a
        // state already present is ignored.
        if (request != rideOptionsRequest.value || rideOptionsState.value == null) {
            loadRideOptions(request)
        }
    }

    /**
     * Throws if no request has been loaded yet.
     */
    fun currentRequest(): RideOptionsRequest =
        rideOptionsRequest.value!!

    /**
     * Refresh the available ride options
     */
    fun refresh() {
        fetchRideOptions(currentRequest())
    }

    /**
     * Select slot from the available slots
     */
    fun selectTimeSlot(timeSlot: RideTimeOption) {
        // Keeps every other field of the current request, replaces only the time slot, and always
        // fetches, never using a cached result.
        fetchRideOptions(currentRequest().copy(timeSlot = timeSlot))
    }

    private fun processBookingError(e: Throwable, rideId: Long) {
        // An IOException while known to be offline posts no result event.
        if (isNoNetworkError(e)) {
            Timber.v("[processBookingError] no network")
            return
        }
        var uiError: BookingResult
        when (e) {
            is IOException -> {
                uiError = BookingResult.BookingUnexpectedError(rideId)
            }
            is RideBookingFailure -> {
                uiError = when (e.error) {
                    BookingError.OPTION_EXPIRED -> {
                        BookingResult.BookingOptionExpired(rideId)
                    }
                    BookingError.INSUFFICIENT_FUNDS -> {
                        BookingResult.BookingInsufficientFunds(rideId)
                    }
                    BookingError.FULL -> {
                       BookingResult.BookingFull(rideId)
                    }
                    // Already having a ride is reported as an accepted booking, without a ride id.
                    BookingError.USER_ALREADY_HAS_RIDE -> {
                        BookingResult.BookingAccepted
                    }
                }
            }
            else -> {
                Timber.e(e, "[book ride] unexpected exception!")
                uiError = BookingResult.BookingUnexpectedError(rideId)
            }
        }
        Timber.d("[processBookingError] Error: rideId=$rideId. error=$e. uiEvent=$uiError")
        bookingResult.postUpdate(Event(uiError))
    }

    private fun processRideOptionError(e: Throwable) {
        if (isNoNetworkError(e)) {
            Timber.i(e, "Request failed: no network")
            return
        }
        Timber.e(e, "Error retrieving ride options")
        // A failed options fetch is reported on bookingResult as BookingNone, and rideOptionsState
        // is left unchanged.
        bookingResult.postUpdate(Event(BookingResult.BookingNone))
    }

    private fun isNoNetworkError(e: Throwable): Boolean {
        // An IOException while connectivity is true or still unknown is treated as a real error.
        return e is IOException && connectivity.value == false
    }

    /**
     * Select ride option
     */
    fun selectRideOption(selectedRideOption: Int) {
        selectedRideOptionSubject.onNext(
            selectedRideOption
        )
    }

    fun setSelectedRideOptionId(id: Long?) {
        selectedRideOptionId.postUpdate(id)
        // Each new id also resets the outcome to empty.
        rideOptionsOutcome.set(RideOptionsOutcome.RideOptionsOutcomeEmpty())
    }

    /**
     * Re-emits whenever the index or the state changes. An out-of-range index, such as 3 with two
     * commutes, emits nothing, so the derived LiveData keep their last values.
     */
    private fun selectedCommuteOptionObservable(): Observable<CommuteOption> =
        Observables.combineLatest(selectedRideOptionSubject, rideOptionsStateSubject)
            .flatMap { (index, state) ->
                // The index is resolved against the latest loaded state. Before any
                // state is loaded, nothing is emitted.
                state.commutes.getOrNull(index)?.let {
                    Observable.just(it)
                } ?: Observable.empty()
            }

    private fun selectedChariotsObservable(): Observable<Set<Chariot>> =
        selectedCommuteOptionObservable()
            .map {
                it.rideOptions
                    .mapNotNull { it.chariot }
                    .toSet()
            }

    private fun selectedMarkersObservable(): Observable<Set<MarkerMetadata>> =
        selectedCommuteOptionObservable()
            .map {
                rideOptionsMapHelper.getMarkers(it.commute.legs)
            }

    private fun selectedLegsObservable(): Observable<Set<LineMetadata>> =
        selectedCommuteOptionObservable()
            .switchMap {
                // switchMap drops the legs lookup for the previous selection when the selection
                // changes.
                fetchCommuteLegs(it.commute.commuteId)
            }

    private fun fetchCommuteLegs(commuteId: String): Observable<Set<LineMetadata>> {
        // The commute from the loaded state is emitted first if found (a null result completes
        // empty), then the service's copy follows, so polylines can be built twice. An error is
        // logged and ends only this inner stream.
        return Maybe.fromCallable { findCommute(commuteId) }
            .toObservable()
            .concatWith(repository.getCommute(commuteId))
            .map { commute -> rideOptionsMapHelper.buildPolylines(commute.legs) }
            .onErrorResumeNext { error: Throwable ->
                Timber.e(error, "Error while loading legs")
                Observable.empty<Set<LineMetadata>>()
            }
    }

    private fun findCommute(commuteId: String): Commute? {
        // Searches the latest LiveData state, not the subject. It returns null when no state is
        // loaded or no commute id matches.
        return rideOptionsState.value?.commutes
            ?.find { it.commute.commuteId == commuteId }
            ?.commute
    }

    /**
     * fetchDisposable is not part of the base class's disposables.
     */
    override fun onCleared() {
        super.onCleared()
        // fetchDisposable is kept apart from disposables, so it is disposed here explicitly.
        fetchDisposable.dispose()
    }

}
