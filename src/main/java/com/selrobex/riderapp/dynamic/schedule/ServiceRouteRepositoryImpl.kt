package com.selrobex.riderapp.dynamic.schedule

import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi
import com.selrobex.riderapp.networking.model.ServiceRoute
import com.selrobex.riderapp.networking.model.ServiceSchedule
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * For all service routes in enterprise, locate the one with a specific route id
 */
class ServiceRouteRepositoryImpl(private val chariotApi: IChariotApi) : ServiceRouteRepository {

    // ====================================================================================================================================================
    // Properties
    // ====================================================================================================================================================

    /** Cached request; cleared on error so that a later call retries */
    private var cachedSchedules: Single<List<ServiceSchedule>>? = null

    /**
     * All schedules in single. This is a flattened version.
     */
    fun fetchSchedules(): Single<List<ServiceSchedule>> {
        // Read the field once: a var property can't be smart-cast, and doOnError may null it
        // between check and return.
        val schedules = this.cachedSchedules
        if (schedules != null) {
            return schedules
        }

        // cache() makes every subscriber share one request and replay its result. A response with
        // null data becomes an error, never an empty list.
        val freshSchedules = chariotApi
                .getEnterpriseSchedule()
                .map { scheduleResponse ->
                    scheduleResponse.data?.values?.toList()
                            ?: throw IllegalStateException("No data returned")
                }
                .applySingleSchedulers()
                .doOnError { e ->
                    Timber.e(e)
                    // Clearing the field makes the next fetchSchedules() call build a new request
                    // instead of replaying this error. Singles already handed out still replay it.
                    this@ServiceRouteRepositoryImpl.cachedSchedules = null
                }
                .cache()

        // Stored before anyone subscribes, so calls made while the request is in flight share it.
        this.cachedSchedules = freshSchedules
        return freshSchedules
    }

    /**
     * Based on the schedules from the network, locate the particular service route
     */
    override fun findServiceRoute(routeId: Int): Single<ServiceRoute> {
        // Routes are scanned schedule by schedule in list order. With duplicate ids the earliest
        // match wins; with no match the Single fails with NoSuchElementException.
        return fetchSchedules()
                .flatMapObservable(ScheduleFlattener::flattenSchedules)
                .flatMap(RouteListExtractor::toRoutes)
                .filter(RouteIdPredicate(routeId)::matchesId)
                .firstOrError()
    }

    // ====================================================================================================================================================
    // Classes
    // ====================================================================================================================================================

    /** Converts a [List] of [ServiceSchedule]s to an [Observable] of [ServiceSchedule]s. */
    private object ScheduleFlattener {
        fun flattenSchedules(schedules: List<ServiceSchedule>): Observable<ServiceSchedule> =
                // Emit from list of schedules
                Observable.fromIterable(schedules)
    }

    /** Extracts all the [ServiceRoute]s from a [ServiceSchedule] */
    private object RouteListExtractor {
        fun toRoutes(schedule: ServiceSchedule): Observable<ServiceRoute> =
                // Emit from list of routes
                Observable.fromIterable(schedule.routes)
    }

    /** Filters any route by an id */
    private class RouteIdPredicate(private val routeId: Int) {
        fun matchesId(route: ServiceRoute): Boolean = route.id == routeId
    }
}
