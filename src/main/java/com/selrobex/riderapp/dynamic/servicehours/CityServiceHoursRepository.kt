package com.selrobex.riderapp.dynamic.servicehours

import com.selrobex.riderapp.models.serialized.CityServiceHours
import io.reactivex.Observable

/**
 * A subscriber may get two values, disk first and network later, so the first value is not
 * necessarily fresh. A failed request leaves only the disk value, or nothing.
 */
interface CityServiceHoursRepository {

    /**
     * Emits any locally stored [CityServiceHours] and eventually network result.
     *
     * Path/hierachy is:
     * 1. Multiple values. [BehaviorSubject] emits cached value as [CacheEntry]:
     * 1. (Optional) [CityServiceHours] from local disk. [CacheEntry.isFromNetwork] flag is set to false
     * 2. [CityServiceHours] from network. [CacheEntry.isFromNetwork] flag is set to true
     *
     * 2. If the network request fails, the error is logged and no network value is emitted
     *
     * Fetched service hours are saved to Realm, updating any existing entry.
     *
     * @param cityId id of city to fetch [CityServiceHours] for
     * @return [Observable] of [CityServiceHours] for given city id, no initial value emitted if we don't have value stored on disk.
     */
    fun getCityServiceHours(cityId: Int): Observable<CityServiceHours>
}
