/*
 * Declares the contract for loading ride options and a single commute as one-shot RxJava Singles,
 * and for following a fetched result as an Observable stream of countdown states; a result must be
 * fetched before it can be observed.
 */
package com.selrobex.riderapp.dynamic.rideoption

import com.selrobex.riderapp.dynamic.rideoption.time.Commute
import com.selrobex.riderapp.dynamic.rideoption.time.CountdownState
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult

import io.reactivex.Observable
import io.reactivex.Single

interface RideOptionService {

    /**
     * Fetch Ride Options
     */
    fun fetchRideOptions(request: RideOptionsRequest): Single<RideOptionsResult>

    /**
     * Observe the state of the given result
     */
    fun observeResult(result: RideOptionsResult): Observable<CountdownState>

    /**
     * Fetch single commute
     */
    fun getCommute(commuteId: String): Single<Commute>
}
