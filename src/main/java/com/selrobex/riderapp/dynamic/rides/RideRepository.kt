package com.selrobex.riderapp.dynamic.rides

import com.selrobex.riderapp.dynamic.booking.model.BookedRideStatistics
import com.selrobex.riderapp.dynamic.booking.model.BookedRideStatus
import com.selrobex.riderapp.models.serialized.Ride
import com.selrobex.riderapp.networking.model.PastRide
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Lookups return Observable and may emit more than once; the status, past-ride, statistics and
 * booking calls return Single, so each delivers one value or one error.
 */
interface RideRepository {

    /**
     * @param rideId Id of ride to fetch
     * @return [Observable] of [Ride]
     */
    fun getRideById(rideId: Long): Observable<Ride>

    /**
     * @param rideId Id of ride to check if active
     * @return [Single] of Boolean, where True means the ride is active, false otherwise
     */
    fun isRideActive(rideId: Long): Single<Boolean>

    /**
     * Gets all active rides
     * @return [Observable] of [Set]
     */
    fun getActiveRides(): Observable<Set<Ride>>

    /**
     * Gets all upcoming rides
     * @return [Observable] of [Set]
     */
    val upcomingRides: Observable<Set<Ride>>

    /**
     * Fetch past rides.
     */
    fun getPastRides2(): Single<List<PastRide>>

    /**
     * Fetches [BookedRideStatistics]
     */
    fun getBookedRideStatistics(): Single<BookedRideStatistics>

    /**
     * Book a ride
     */
    fun bookRide(rideId: Long): Single<BookedRideStatus>
}
