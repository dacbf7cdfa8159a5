package com.selrobex.riderapp.api

import com.selrobex.riderapp.models.serialized.ClientVersionStatus
import com.selrobex.riderapp.networking.model.RouteMeta
import com.selrobex.riderapp.networking.response.PurchasableItemsResponse
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Use this to access functions of the Chariot API. Can be used to take advantage of Rx capabilites.
 */
interface ChariotApiRepository {

    /**
     * Retrieves all available enterprise stops.
     * Unless [force] is set, this will check Realm cache, if the cache is empty we will then check server.
     *
     * @return A single containing a mutable list of all enterprise stops.
     */
    fun getEnterpriseStops(force: Boolean = false): Single<MutableList<RouteMeta>>

    /**
     * Retrieves the enterprise stops the current [com.selrobex.riderapp.models.serialized.User] has access to.
     *
     * @return A single containing a list of all enterprise stops the user is able to use.
     */
    fun getUserEnterpriseStops(): Single<List<RouteMeta>>

    /**
     * Returns the API call for the given city unchanged, with no caching.
     */
    fun getPurchaseItems(cityId: String): Observable<PurchasableItemsResponse>

    /**
     * Resolves to an upgrade state: required, available or none. AccountRepositoryImpl shares one
     * request across calls and drops it after an error.
     */
    fun getClientVersionStatus(): Single<ClientVersionStatus>
}
