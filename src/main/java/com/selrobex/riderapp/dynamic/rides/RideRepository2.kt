/*
 * Keeps an in-memory map of rides keyed by id, a Realm copy and a BehaviorSubject of active rides
 * in step with server responses. Each path that receives a ride (booking, polling, tracking,
 * cancelling and a one-time Realm seed) passes it through updateCache, which accepts it only when
 * its fetchedAt is newer; the caller then saves to Realm and calls publishActiveRides. Reading
 * upcomingRides starts the Realm seed and a five-second poll loop, which is disposed once the
 * subject has no observers. getRideById shares one replayed stream per ride id that emits the
 * stored copy and then re-tracks the ride every five seconds.
 */
package com.selrobex.riderapp.dynamic.rides

import android.annotation.SuppressLint
import com.selrobex.riderapp.analytics.bookedTripEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.enums.resumeSingleOnError
import com.selrobex.riderapp.dynamic.booking.model.BookedRideStatistics
import com.selrobex.riderapp.dynamic.booking.model.BookedRideStatus
import com.selrobex.riderapp.dynamic.booking.model.BookingError
import com.selrobex.riderapp.dynamic.booking.model.RideBookingFailure
import com.selrobex.riderapp.models.serialized.Ride
import com.selrobex.riderapp.networking.ChariotException
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi
import com.selrobex.riderapp.networking.model.PastRide
import com.selrobex.riderapp.networking.response.PastRideResponse
import com.selrobex.riderapp.networking.response.RideBookResponse
import com.selrobex.riderapp.networking.response.RideListResponse
import com.selrobex.riderapp.networking.response.RideTrackResponse
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm
import io.realm.RealmResults
import io.realm.kotlin.deleteFromRealm
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class RideRepository2(
    private val dynamicApi: IDynamicApi,
    private val profileApi: IProfileApi,
    private val realm: Realm,
    private val analytics: AnalyticsTracker
) : RideRepository {

    /**
     * Non-null only while the poll loop started by upcomingRides is running; stopPolling clears it
     * so the next read of upcomingRides starts a new loop.
     */
    private var pollDisposable: Disposable? = null

    private val TAG = "RidesRepository"
    /**
     * Holds the last published set of active rides, so a new subscriber gets it at once; it stays
     * without a value until something first calls publishActiveRides.
     */
    private val activeRidesSubject: BehaviorSubject<Set<Ride>> = BehaviorSubject.create()
    /**
     * Newest known copy of each ride by id; updateCache decides every replacement by fetchedAt.
     */
    private val cachedRides = ConcurrentHashMap<Long, Ride>()
    /**
     * Flipped once by startRealmListener and never reset, so the Realm seed runs at most once per
     * repository.
     */
    private val listening = AtomicBoolean(false)
    /**
     * One shared stream per ride id; entries are added by getRideById and never removed here.
     */
    private val rideObservables = ConcurrentHashMap<Long, Observable<Ride>>()

    /**
     * Server error codes become RideBookingFailure before reaching the subscriber. On success the
     * booking is tracked even when the cache already holds a copy at least as new, but Realm and
     * the subject are touched only when the cache accepted the ride.
     */
    override fun bookRide(rideId: Long): Single<BookedRideStatus> =
        dynamicApi.bookRide(rideId)
            .resumeSingleOnError()
            .onErrorResumeNext { error: Throwable -> Single.error<RideBookResponse>(convertError(error)) }
            .applySingleSchedulers()
            .map(BookingRideExtractor())
            .doOnSuccess { ride ->
                trackBooking(rideId)
                if (updateCache(ride)) {
                    saveRideToRealm(ride)
                    publishActiveRides()
                }
            }
            .map(BookedRideMapper())

    private fun convertError(e: Throwable): Throwable {
        return if (e is ChariotException) {
            // A ChariotException is replaced by the error for its code; any other throwable passes
            // through unchanged.
            errorFromCode(e.error.code)
        } else {
            e
        }
    }

    private fun trackBooking(rideId: Long) {
        analytics.track(bookedTripEvent(rideId))
    }

    private fun errorFromCode(code: String): Exception {
        // For example "full" gives RideBookingFailure(FULL), while an unlisted code such as
        // "closed" gives an IllegalArgumentException naming that code.
        return when (code) {
            "double_ride" -> RideBookingFailure(BookingError.USER_ALREADY_HAS_RIDE)
            "too_late" -> RideBookingFailure(BookingError.OPTION_EXPIRED)
            "full" -> RideBookingFailure(BookingError.FULL)
            "insufficient_funds" -> RideBookingFailure(BookingError.INSUFFICIENT_FUNDS)
            else -> IllegalArgumentException("Unexpected error code from server. Code=$code")
        }
    }

    /**
     * Filters the shared upcoming set down to active rides and drops a set equal to the previous
     * one, so equality rests on how Ride compares.
     */
    override fun getActiveRides(): Observable<Set<Ride>> {
        return upcomingRides
            .map(ActiveRideFilter())
            .map(RideSetConverter())
            .distinctUntilChanged()
    }

    /**
     * Each round fetches the list once; failures are logged and turned into an empty Maybe, so
     * every round completes and repeatWhen starts the next one five seconds later. The returned
     * stream is the subject itself, not the poll results, which reach it only through updateRides.
     */
    override val upcomingRides: Observable<Set<Ride>> get() {
        startRealmListener()
        if (pollDisposable == null) {
            // Polls the server again after each completed round
            pollDisposable = dynamicApi.currentAndUpcomingRides()
                .applySingleSchedulers()
                .doOnSuccess { response -> updateRides(response) }
                .map(RideListToSet())
                .toMaybe()
                .doOnError(PollErrorLogger())
                .onErrorResumeNext(Maybe.empty())
                .repeatWhen(PollTimeoutTransformer())
                .onBackpressureLatest()
                .subscribe(RideSetLogger(), ErrorReporter(), CompleteLogger())
        }
        // When a subscriber goes away, stopPolling runs and disposes the loop only if no other
        // observer is left.
        return activeRidesSubject.doFinally { this.stopPolling() }
    }

    private fun startRealmListener() {
        // compareAndSet lets only the first caller through, even when several threads read
        // upcomingRides at once.
        if (!listening.compareAndSet(false, true)) return
        // Seeds the in-memory cache once from the rides stored in Realm
        val ridesResults = realm.where(Ride::class.java)
            .beginGroup()
            .`in`("state", Ride.activeRideTypes)
            .equalTo("state", "pre_boarding")
            .or()
            .equalTo("state", "upcoming")
            .or()
            .equalTo("state", "riding")
            .or()
            .equalTo("state", "pending_wav_ride_assignment")
            .endGroup()
            .findAllAsync()

        // The listener removes itself after the first result, so later Realm changes are not
        // mirrored into the cache.
        ridesResults.addChangeListener { rides: RealmResults<Ride> ->
            if (rides.isEmpty()) {
                ridesResults.removeAllChangeListeners()
                return@addChangeListener
            }

            // These rides are already stored, so only the cache and the subject are updated.
            var changed = false
            for (ride in rides) {
                if (updateCache(ride)) {
                    changed = true
                }
            }

            ridesResults.removeAllChangeListeners()
            if (changed) publishActiveRides()
        }
    }

    private fun updateRides(response: RideListResponse) {
        val dataRides = response.data?.rides
        // A null or empty list is read as the server no longer reporting the cached rides, so they
        // are rechecked one by one instead of being left as they are.
        if (dataRides.isNullOrEmpty()) {
            // reset cache & refetch rides in case of out of date state
            fetchOutOfDateRidesIfApplicable()
            return
        }

        // Every ride is offered to the cache, but the whole list is saved once any of them is
        // newer; upsertRide still skips the ones that are not newer in Realm.
        var changed = false
        for (ride in dataRides) {
            val updated = updateCache(ride)
            if (updated) changed = true
        }

        if (changed) {
            saveRides(dataRides)
            publishActiveRides()
        }
    }

    private fun stopPolling() {
        // Keeps the loop running while another subscriber still observes the subject.
        if (!activeRidesSubject.hasObservers() && pollDisposable != null) {
            pollDisposable!!.dispose()
            pollDisposable = null
        }
    }

    override fun getPastRides2(): Single<List<PastRide>> =
        profileApi.pastRides().applySingleSchedulers().map(PastRideListExtractor())

    /**
     * getOrPut returns the existing shared stream for a repeated id, so several screens tracking
     * the same ride share one network loop.
     */
    override fun getRideById(rideId: Long): Observable<Ride> {
        return rideObservables.getOrPut(rideId) { prepareObservable(rideId) }
    }

    // Emits the stored ride first, then the tracked ride from the server
    private fun prepareObservable(rideId: Long): Observable<Ride> {
        val localObservable = loadRideFromRealm(rideId).toObservable()

        // A ride_not_found response removes the ride from the cache and Realm, republishes and
        // ends the stream with the error, which repeatWhen does not repeat. Any other error only
        // logs and completes the round, so tracking resumes after five seconds.
        val remoteObservable = trackRide(rideId)
            .doOnError { e ->
                if (e is IOException)
                    Timber.tag(TAG).v("network error during tracking ride: %s", e.message)
                else
                    Timber.tag(TAG).e(e, "error during tracking ride")
            }
            .toObservable()
            .onErrorResumeNext { e: Throwable ->
                if (e is RideRepositoryImpl) {
                    takeCachedRide(rideId)
                    removeRideFromRealm(rideId)
                    publishActiveRides()
                    Observable.error<Ride>(e)
                } else {
                    Observable.empty<Ride>()
                }
            }
            .distinctUntilChanged(RideFetchedAfterPredicate())
            .repeatWhen(TimeoutOperator())

        // replay(1) hands late subscribers the latest ride; refCount stops the loop when the last
        // one leaves and restarts it on the next subscribe.
        return Observable.concatArray(localObservable, remoteObservable)
            .replay(1)
            .refCount()
    }

    /**
     * retry(3) sits before flatMap, so it resubscribes after transport errors (up to four calls in
     * total) but not after error responses turned into failures below.
     */
    private fun trackRide(rideId: Long): Single<Ride> =
        dynamicApi.trackRide(rideId)
            .applySingleSchedulers()
            .retry(3)
            .flatMap { response ->
                val error = trackError(response)
                if (error != null) Single.error<Ride>(error) else Single.just(response.data!!.ride)
            }
            .doOnSuccess { ride ->
                saveRideToRealm(ride)
                // The Realm save happens on every success, because upsertRide applies its own
                // fetchedAt check.
                if (updateCache(ride)) {
                    publishActiveRides()
                }
            }

    private fun trackError(response: RideTrackResponse): Exception? {
        return if (response.isError) {
            // Only ride_not_found yields the error type that prepareObservable treats as a deleted
            // ride.
            if ("ride_not_found" == response.code) {
                RideRepositoryImpl()
            } else {
                IllegalStateException(
                    "TrackRide: Unexpected error code from server: "
                            + response.code + "; message: " + response.message
                )
            }
        } else if (response.data == null) {
            IllegalStateException("TrackRide: doesn't contains data")
        } else {
            null
        }
    }

    private fun loadRideFromRealm(rideId: Long): Maybe<Ride> {
        // Returning null from fromCallable completes the Maybe empty, so a missing ride adds
        // nothing before the remote results; copyFromRealm hands out a detached copy.
        return Maybe.fromCallable<Ride> {
            val managed = realm.where(Ride::class.java).equalTo("id", rideId).findFirst()
            if (managed != null) {
                return@fromCallable realm.copyFromRealm(managed)
            }
            null
        }
    }

    /**
     * Sends a cancel request and reports true only when the response has no error, carries a ride
     * and marks it cancelled.
     */
    override fun isRideActive(rideId: Long): Single<Boolean> {
        return dynamicApi.cancelRide(rideId)
            .applySingleSchedulers()
            .map { response ->
                val cancelledRide = response.data?.ride
                if (response.isError || cancelledRide == null || response.data?.isCanceled != true) {
                    // no update or error
                    return@map false
                }
                // The state is set locally before caching, so the ride drops out of the active set
                // when it is published.
                cancelledRide.state = "cancelled"
                if (updateCache(cancelledRide)) {
                    saveRideToRealm(cancelledRide)
                    publishActiveRides()
                }
                true
            }
    }

    override fun getBookedRideStatistics(): Single<BookedRideStatistics> =
        getPastRides2().map(RideSummaryMapper())

    /**
     * A ride is accepted when none is cached for its id or its fetchedAt is strictly larger: with
     * a cached 200, an incoming 200 returns false and 201 replaces it.
     */
    private fun updateCache(ride: Ride): Boolean {
        val existing = cachedRides[ride.id]
        if (existing != null && existing.fetchedAt >= ride.fetchedAt) {
            return false
        }
        cachedRides[ride.id] = ride
        return true
    }

    private fun takeCachedRide(rideId: Long): Ride? {
        return cachedRides.remove(rideId)
    }

    private fun removeRideFromRealm(rideId: Long) {
        realm.executeTransaction(RideDeleter(rideId))
    }

    private fun saveRideToRealm(ride: Ride) {
        realm.executeTransaction { realm ->
            upsertRide(ride, realm)
        }
    }

    private fun saveRides(rides: List<Ride>) {
        realm.executeTransaction { realm ->
            for (ride in rides) upsertRide(ride, realm)
        }
    }

    private fun upsertRide(ride: Ride, realm: Realm) {
        val existing = realm.where(Ride::class.java).equalTo("id", ride.id).findFirst()
        // Same fetchedAt rule as updateCache, applied to the stored row inside the transaction.
        if (existing == null || existing.fetchedAt < ride.fetchedAt) {
            realm.copyToRealmOrUpdate(ride)
        }
    }

    /**
     * The track calls are fire-and-forget; their disposables are not kept.
     */
    @SuppressLint("RxLeakedSubscription")
    private fun fetchOutOfDateRidesIfApplicable() {
        // Each active ride is dropped from the cache before its refetch, so the answer is accepted
        // whatever its fetchedAt, and the publish below can already emit a set without it.
        for (ride in cachedRides.filterValues { it.isActive }.values) {
            cachedRides.remove(ride.id)
            dynamicApi.trackRide(ride.id)
                .applySingleSchedulers()
                .retry(3)
                .subscribe({ response: RideTrackResponse ->
                    val fetched = response.data!!.ride
                    if (!updateCache(fetched)) {
                        return@subscribe
                    }
                    saveRideToRealm(fetched)
                    publishActiveRides()
                }, OutOfDateFetchLogger())
        }
        publishActiveRides()
    }

    private fun publishActiveRides() {
        val active = cachedRides.values
            .filter { it.isActive }

        // An empty set goes out only when the last value was non-empty, so repeated empty results
        // cause a single emission and an initial empty state emits nothing.
        if (active.isNotEmpty()) {
            activeRidesSubject.onNext(HashSet(active))
        } else if (activeRidesSubject.value?.isNotEmpty() == true) {
            activeRidesSubject.onNext(setOf())
        }
    }

    /**
     * Deleting an id with no stored row does nothing.
     */
    internal class RideDeleter(private val rideId: Long) : Realm.Transaction {
        override fun execute(realm: Realm) {
            val managed = realm.where(Ride::class.java).equalTo("id", rideId).findFirst()
            managed?.deleteFromRealm()
        }
    }

    private class OutOfDateFetchLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "fetchOutOfDateRidesIfApplicable failed")
        }
    }

    private class ActiveRideFilter : Function<Set<Ride>, List<Ride>> {
        override fun apply(rides: Set<Ride>): List<Ride> {
            return rides.filter { it.isActive }
        }
    }

    private class RideSetConverter : Function<List<Ride>, Set<Ride>> {
        override fun apply(t: List<Ride>): Set<Ride> {
            return t.toSet()
        }
    }

    private class RideListToSet : Function<RideListResponse, Set<Ride>> {
        override fun apply(t: RideListResponse): Set<Ride> {
            return t.data?.rides?.toSet() ?: emptySet()
        }
    }

    private class PollErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Timber.e(e, "Error while polling rides")
        }
    }

    /**
     * Waits five seconds on the io scheduler after each completed poll round before resubscribing.
     */
    private class PollTimeoutTransformer : Function<Flowable<Any>, Flowable<Any>> {
        override fun apply(it: Flowable<Any>): Flowable<Any> {
            return it.delay(5, TimeUnit.SECONDS, Schedulers.io())
        }
    }

    /**
     * Logs only that a round emitted; the rides themselves are ignored.
     */
    private class RideSetLogger : Consumer<Set<Ride>> {
        override fun accept(rides: Set<Ride>) {
            Timber.v("onNext")
        }
    }

    private class ErrorReporter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }

    private class CompleteLogger : Action {
        override fun run() {
            Timber.v("onComplete")
        }
    }

    private class BookingRideExtractor : Function<RideBookResponse, Ride> {
        override fun apply(response: RideBookResponse): Ride {
            return response.data!!.ride
        }
    }

    /**
     * Carries the id, whether the ride is active, and the ride itself.
     */
    private class BookedRideMapper : Function<Ride, BookedRideStatus> {
        override fun apply(ride: Ride): BookedRideStatus {
            return BookedRideStatus(ride.id, ride.isActive, ride)
        }
    }

    private class PastRideListExtractor : Function<PastRideResponse, List<PastRide>> {
        override fun apply(pastRideResponse: PastRideResponse): List<PastRide> {
            // A null data list is reported as no past rides, not as an error.
            return pastRideResponse.data ?: listOf()
        }
    }

    private class RideSummaryMapper : Function<List<PastRide>, BookedRideStatistics> {
        /**
         * Counts the rides and sums their prices: prices 3.5 and 2.0 give a count of 2 and a total
         * of 5.5.
         */
        override fun apply(rides: List<PastRide>): BookedRideStatistics {
            val count = rides.size
            var total = 0.0
            for (ride in rides) total += ride.price
            return BookedRideStatistics(count, total)
        }
    }

    private class RideFetchedAfterPredicate : BiPredicate<Ride, Ride> {
        override fun test(previous: Ride, current: Ride): Boolean {
            // Returning true marks the two rides as equal, so a ride fetched earlier than the one
            // before it is dropped: after fetchedAt 100, a ride with 90 is skipped and one with
            // 110 is emitted.
            return previous.fetchedAt > current.fetchedAt
        }
    }

    private class TimeoutOperator : Function<Observable<Any>, Observable<Any>> {
        override fun apply(completed: Observable<Any>): Observable<Any> {
            // Restarts the tracking round five seconds after it completes, on the computation
            // scheduler.
            return completed.delay(5, TimeUnit.SECONDS, Schedulers.computation())
        }
    }
}
