/*
 * Declares how callers obtain map feature collections as observable streams: pickup data per city,
 * and dropoff data per city and location.
 */
package com.selrobex.riderapp.dynamic.featurecache

import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.networking.model.FeatureCollection
import io.reactivex.Observable

interface FeatureCollectionProvider {

    fun getPickupFeatureCollection(cityId: Int): Observable<FeatureCollection>
    fun getDropoffFeatureCollection(cityId: Int, latitudeLongitude: LatitudeLongitude): Observable<FeatureCollection>

}
