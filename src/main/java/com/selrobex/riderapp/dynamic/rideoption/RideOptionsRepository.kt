/*
 * Implements RideOptionService over IDynamicApi. Ride options are fetched by mapping the request
 * to a DTO and mapping the response back with the same TimeSource. The countdown uses that
 * TimeSource to emit a per-second state until an option expires. Commutes are read from an
 * in-memory LRU cache first, and the cache is filled only when an API load maps successfully.
 */
package com.selrobex.riderapp.dynamic.rideoption

import android.support.v4.util.LruCache
import com.selrobex.riderapp.dynamic.rideoption.mapping.toCommuteOrThrow
import com.selrobex.riderapp.dynamic.rideoption.mapping.toRequestDto
import com.selrobex.riderapp.dynamic.rideoption.mapping.toRideOptionsResult
import com.selrobex.riderapp.dynamic.rideoption.time.Commute
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult
import com.selrobex.riderapp.dynamic.rideoption.time.CountdownState
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class RideOptionsRepository(
    private val api: IDynamicApi,
    private val clock: TimeSource
) :
    RideOptionService {

    /**
     * Holds up to 25 commutes, counted by entry, and evicts the least recently used one.
     */
    private val commuteCache = LruCache<String, Commute>(25 /* size */)

    override fun fetchRideOptions(request: RideOptionsRequest): Single<RideOptionsResult> {
        return api.getRideOptions(toRequestDto(request))
            .map {
                toRideOptionsResult(it, request, clock)
            }
    }

    override fun observeResult(rideOptions: RideOptionsResult): Observable<CountdownState> {
        // WAV options skip the countdown: one NotStarted item is emitted, then the stream
        // completes.
        if (rideOptions is RideOptionsResult.RideOptionsExtra && rideOptions.isForWav) {
            return Observable.just(CountdownState.NotStarted)
        }
        // The first tick is at delay 0, so subscribers get the current state at once. takeUntil
        // emits the Expired item and then completes, which stops the interval.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .map {
                toTimeLeft(rideOptions.createdAtMs)
            }.takeUntil { it is CountdownState.Expired }
    }

    private fun getCommuteFromCache(commuteId: String): Maybe<Commute> {
        // A null lookup makes the Maybe complete empty, which lets switchIfEmpty fall through to
        // the API.
        return Maybe.fromCallable {
            commuteCache[commuteId]
        }
    }

    override fun getCommute(commuteId: String): Single<Commute> {
        val apiGet = api.getCommute(commuteId)
            .map { toCommuteOrThrow(it) }
            .doOnSuccess {
                commuteCache.put(commuteId, it)
            }
        // A cache hit never reaches apiGet. A mapping error from toCommuteOrThrow fails the Single
        // and leaves the cache untouched.
        return getCommuteFromCache(commuteId).switchIfEmpty(apiGet)
    }

    private fun toTimeLeft(expireTimeMS: Long): CountdownState {
        // a ride option stays valid for 90 seconds after the given time
        val timeMillis = (expireTimeMS + 90000L) - clock.currentTimeMillis()
        return if (timeMillis > 0) {
            // toSeconds truncates, so 59,500 ms becomes Ticking(59) and anything from 1 to 999 ms
            // becomes Ticking(0). Zero or less is Expired.
            CountdownState.Ticking(TimeUnit.MILLISECONDS.toSeconds(timeMillis).toInt())
        } else {
            CountdownState.Expired
        }
    }
}
