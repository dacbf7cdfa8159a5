package com.selrobex.riderapp.dynamic.rideoption

import com.selrobex.riderapp.dynamic.rideoption.time.Commute
import com.selrobex.riderapp.dynamic.rideoption.time.CountdownState
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult

import io.b.o
import io.b.u

/**
 * Implementations fetch ride options, follow a result's countdown through observeResult, and look
 * up a single commute by its id.
 */
interface RideOptionService {

    /**
     * Fetch Ride Options
     */
    fun fetchRideOptions(request: RideOptionsRequest): u<RideOptionsResult>

    /**
     * Observe the state of the given result
     */
    fun observeResult(result: RideOptionsResult): o<CountdownState>

    /**
     * Fetch single commute
     */
    fun getCommute(commuteId: String): u<Commute>
}
