/*
 * Serves enterprise stops, purchase items and the client version check as Rx streams. Enterprise
 * stops come from the default Realm first, and the server is asked only when that cache is empty
 * or a refresh is forced. Each fetch replaces the whole Realm copy. The version check is shared
 * through one cached Single that is dropped after an error, so the next call retries.
 */
package com.selrobex.riderapp.api

import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.repository.RealmProvider
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.models.serialized.ClientVersionStatus
import com.selrobex.riderapp.models.serialized.NoUpgrade
import com.selrobex.riderapp.models.serialized.UpgradeAvailable
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi
import com.selrobex.riderapp.networking.model.RouteMeta
import com.selrobex.riderapp.networking.response.ClientStatusResponse
import com.selrobex.riderapp.networking.response.PurchasableItemsResponse
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class AccountRepositoryImpl(
    private val api: IChariotApi,
    private val userRepository: UserRepository,
    private val dynamicApi: IDynamicApi,
    private val realmFactory: RealmProvider,
) : ChariotApiRepository {

    /**
     * Lets repeated calls share one version request; it is cleared on error so a later call starts
     * fresh.
     */
    private var cachedStatus: Single<ClientVersionStatus>? = null // shared request, reset on error
    /**
     * Fallback link, used when the version response carries no url.
     */
    private val url = "market://details?id=com.example.rides"


    override fun getPurchaseItems(cityId: String): Observable<PurchasableItemsResponse> {
        return api.getPurchaseItems(cityId)
    }

    override fun getEnterpriseStops(force: Boolean): Single<MutableList<RouteMeta>> {
        return if (force) {
            loadEnterpriseStops()
        } else {
            // Reads every cached RouteMeta, copied out of Realm so the list stays usable after use
            // closes the realm.
            Maybe
                .fromCallable<MutableList<RouteMeta>> {
                    realmFactory.getDefaultRealm().use {
                        // Read the metadata
                        val routes = it.copyFromRealm(it.where(RouteMeta::class.java).findAll())
                        // Returning null makes the Maybe complete empty, and that is what triggers
                        // switchIfEmpty; an empty list would otherwise be emitted as a result.
                        if (routes.isEmpty()) null else routes
                    }
                }
                // If there's cached data in Realm, use that, else get the data from the server and store it in Realm
                .switchIfEmpty(loadEnterpriseStops())
        }
    }

    /**
     * Fails with IllegalStateException when the response lacks data or routes, so nothing is
     * cached then. On success it deletes all stored RouteMeta and writes the new list in one
     * transaction, so routes the server dropped leave the cache.
     */
    private fun loadEnterpriseStops(): Single<MutableList<RouteMeta>> = (
        api.getEnterpriseStops().map { stopsResponse ->
            stopsResponse
                .data
                ?.routes?.toMutableList()
                ?: throw IllegalStateException("No routes returned")
        }
    ).applySingleSchedulers()
        .doOnSuccess { routes -> // Realm cache the enterprise locations
            realmFactory.getDefaultRealm().use { realm ->
                realm.executeTransaction { transRealm ->
                    transRealm
                        .apply { delete(RouteMeta::class.java) }
                        .copyToRealmOrUpdate(routes)
                }
            }
        }

    /**
     * Uses only the first user emitted, failing if none comes, and keeps the stops whose id that
     * user can access; either source failing fails the result.
     */
    override fun getUserEnterpriseStops(): Single<List<RouteMeta>> {
        val currentUser = userRepository
            .observeUser()
            .firstOrError()
        return getEnterpriseStops(force = false)
            .zipWith(currentUser, { routes, user ->
                routes.filter { user.hasEnterpriseRouteAccess(it.id) }
            })
    }

    override fun getClientVersionStatus(): Single<ClientVersionStatus> {
        cachedStatus?.let {
            return it
        }
        // "upgrade_required" gives UpgradeAvailable with the flag true, "upgrade_available" gives
        // the flag false, and any other or missing status gives NoUpgrade; for example,
        // upgrade_available without a url yields UpgradeAvailable(message, url field, false).
        cachedStatus = dynamicApi
            .getClientStatus("Production", 25060)
            .map<ClientVersionStatus> { response: ClientStatusResponse ->
                if ("upgrade_required" == response.data?.status) {
                    return@map UpgradeAvailable(response.data?.message.orEmpty(), response.data?.url ?: url, true)
                } else if ("upgrade_available" == response.data?.status) {
                    UpgradeAvailable(response.data?.message.orEmpty(), response.data?.url ?: url, false)
                } else NoUpgrade()
            }
            .timeout(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
            .doOnError { cachedStatus = null }
            .cache()
        // cache() replays one result to every subscriber; a reply slower than one second fails and
        // resets cachedStatus.
        return cachedStatus!!
    }
}
