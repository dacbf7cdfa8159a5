/*
 * Reads and changes saved locations. It offers a one-shot list of all of them and live streams of
 * the home and work favourites. It also has calls to save home or work, replace both, or delete
 * one location.
 */
package com.selrobex.riderapp.dynamic.commute

import com.selrobex.riderapp.models.serialized.ChariotLocation
import io.reactivex.Observable
import io.reactivex.Single

interface LocationsRepository {
    val savedLocations: Single<List<ChariotLocation>>
    fun replaceLocations(work: ChariotLocation?, home: ChariotLocation?)
    val homeLocation: Observable<FavoriteLocation>
    fun saveHome(location: ChariotLocation): Single<LocationUpdateResult>
    val workLocation: Observable<FavoriteLocation>
    fun saveWork(location: ChariotLocation): Single<LocationUpdateResult>
    fun deleteLocation(location: ChariotLocation)
}
