/*
 * Publishes which commute route to show, home-to-work or work-to-home, from a one-minute clock,
 * the city's service hours and the saved home and work locations. The city id and viewStarted
 * control when it runs: refresh() starts both subscriptions only when the view is started and an
 * id is set, and disposes both otherwise. Service hours arrive on their own stream and only supply
 * the time zone, which is read again on each clock tick. Routes go out through a subject, so late
 * subscribers still get the latest one.
 */
package com.selrobex.riderapp.dynamic.commute

import com.selrobex.riderapp.dynamic.booking.CommuteDirection
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.enums.isAm
import com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.serialized.CityServiceHours
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

class CommutePresenter(
    private val clock: TimeSource,
    private val locationsRepository: LocationsRepository,
    private val cityServiceHoursRepository: CityServiceHoursRepository
) {

    /**
     * Replays the latest route to each new subscriber and is never completed, so the last route
     * stays available after the view stops.
     */
    private val routeSubject = BehaviorSubject.create<CommuteRoute>()
    private var routeSubscription: Disposable? = null

    private var hoursSubscription: Disposable? = null
    private var cityId: Int? = null
    private var cityServiceHours: CityServiceHours? = null

    val routes: Observable<CommuteRoute>
        get() = routeSubject

    fun setCityId(cityId: Int) {
        updateCityId(cityId)
    }

    fun updateCityId(cityId: Int?) {
        // A repeated id returns here, so the hours stream is not subscribed again.
        if (this.cityId == cityId) {
            return
        }

        this.cityId = cityId
        // A null id is stored but refresh() is not called, so running subscriptions are left as
        // they are.
        if (cityId == null) {
            return
        }

        refresh()
    }

    var viewStarted: Boolean = false
        set(value) {
            // Only a real change calls refresh(), so setting the same value twice does not restart
            // the streams.
            if (field == value) {
                return
            }
            field = value
            refresh()
        }

    private fun refresh() {
        val id: Int? = cityId
        if (viewStarted && id != null) {
            subscribeRoutes()
            subscribeHours(id)
        } else {
            cancelRouteSubscription()
            cancelHoursSubscription()
        }
    }

    private fun cancelHoursSubscription() {
        val subscription = hoursSubscription
        if (subscription != null) {
            subscription.dispose()
            hoursSubscription = null
        }
    }

    private fun subscribeHours(cityId: Int) {
        cancelHoursSubscription()
        // Each emission replaces the stored hours, and the next clock tick picks up the new zone.
        // Hours from a previous city are kept until the new ones arrive.
        hoursSubscription = cityServiceHoursRepository.getCityServiceHours(cityId)
            .subscribe({
                cityServiceHours = it
            }, {
                Timber.e(it)
                // The last hours received, if any, are kept, so the zone stays as it was.
                hoursSubscription = null
            })
    }

    // On every clock tick, picks the commute direction from the city's local time of day
    // and emits the matching route whenever the direction or saved locations change.
    private fun subscribeRoutes() {
        // Once the route stream is running, a later refresh() after a city change does not restart
        // it.
        if (routeSubscription != null) {
            return
        }

        // If isAm stays true on two ticks in a row, both give HOME_TO_WORK and
        // distinctUntilChanged passes only the first. When the direction flips, switchMap disposes
        // the old location combination and subscribes the new one.
        val routeStream: Observable<CommuteRoute> =
            clock.getOneMinuteTicks()
            .applyObservableSchedulers()
            .map { DateTime(clock.currentTimeMillis(), resolveZone()) }
            .map { toBookingType(it) }
            .distinctUntilChanged()
            .switchMap { type -> routesForType(type) }

        routeSubscription = routeStream.subscribe(
            { routeSubject.onNext(it) },
            { Timber.e(it, "Error observing clock tick") }
        )
    }

    private fun cancelRouteSubscription() {
        val subscription = routeSubscription
        if (subscription != null) {
            subscription.dispose()
            routeSubscription = null
        }
    }

    private fun resolveZone(): DateTimeZone {
        val hours: CityServiceHours? = cityServiceHours
        return if (hours != null) {
            // For an id that Joda does not recognise, forID throws, and the error reaches the
            // callback at 105, which ends the route stream.
            DateTimeZone.forID(hours.timeZoneId)
        } else {
            clock.defaultTimeZone
        }
    }

    private fun toBookingType(dateTime: DateTime): CommuteDirection =
        if (dateTime.isAm) {
            CommuteDirection.HOME_TO_WORK
        } else {
            CommuteDirection.WORK_TO_HOME
        }

    private fun routesForType(direction: CommuteDirection): Observable<CommuteRoute> =
        when (direction) {
            CommuteDirection.HOME_TO_WORK -> homeToWorkRoutes()
            CommuteDirection.WORK_TO_HOME -> workToHomeRoutes()
        }

    private fun homeToWorkRoutes(): Observable<CommuteRoute> {
        val source1 = locationsRepository.homeLocation
        val source2 = locationsRepository.workLocation
        // combineLatest emits only after both home and work have emitted once, then again on every
        // change of either.
        return Observable.combineLatest(source1, source2, BiFunction<FavoriteLocation, FavoriteLocation, CommuteRoute> { f1, f2 ->
            CommuteRoute.HomeToWork(f1.location, f2.location)
        })
    }

    private fun workToHomeRoutes(): Observable<CommuteRoute> {
        val source1 = locationsRepository.homeLocation
        val source2 = locationsRepository.workLocation
        // f1 is still home and f2 is work, so they are passed swapped to match the (work, home)
        // order of WorkToHome.
        return Observable.combineLatest(source1, source2, BiFunction<FavoriteLocation, FavoriteLocation, CommuteRoute> { f1, f2 ->
            CommuteRoute.WorkToHome(f2.location, f1.location)
        })
    }
}
