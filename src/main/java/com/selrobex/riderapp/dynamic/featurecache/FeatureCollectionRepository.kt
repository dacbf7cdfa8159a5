/*
 * Supplies pickup and dropoff feature collections for a city from the API. Pickup requests share
 * one BehaviorSubject per city, held in subjectCache: when it is created, it is seeded with the
 * copy stored in Realm. Any call that finds no network-sourced value yet starts a fetch, and that
 * fetch writes its result back to Realm and pushes it into the subject. Dropoff requests are not
 * cached: each call fetches again, stamps the city id and fills in the city center from the
 * CityRepository.
 */
package com.selrobex.riderapp.dynamic.featurecache

import android.annotation.SuppressLint
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.enums.getOrPutConcurrent
import com.selrobex.riderapp.dynamic.enums.resumeObservableOnError
import com.selrobex.riderapp.dynamic.enums.toLatLng
import com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider
import com.selrobex.riderapp.dynamic.repository.RealmProvider
import com.selrobex.riderapp.dynamic.repository.preferences.CityRepository
import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.networking.ChariotError
import com.selrobex.riderapp.networking.ChariotException
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi
import com.selrobex.riderapp.networking.model.FeatureCollection
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

class FeatureCollectionRepository(
    private val iChariotApi: IChariotApi,
    private val cityRepository: CityRepository,
    private val realmFactory: RealmProvider = DefaultRealmProvider()
) : FeatureCollectionProvider {

    /**
     * Segregates cached [FeatureCollection]s from those that have been fetched from the network.
     */
    private data class FeatureCollectionCacheEntry(
        val featureCollection: FeatureCollection,
        val isFromNetwork: Boolean
    )

    /**
     * Keyed by city id. Entries are added but never removed here, so later subscribers get the
     * latest stored or fetched entry at once.
     */
    private val subjectCache: ConcurrentHashMap<Int, BehaviorSubject<FeatureCollectionCacheEntry>> = ConcurrentHashMap()

    @SuppressLint("RxLeakedSubscription")
    override fun getPickupFeatureCollection(cityId: Int): Observable<FeatureCollection> {
        /**
         * The block builds a new subject seeded with the stored collection, if there is one.
         * copyFromRealm detaches that object so it stays readable after use closes the realm.
         */
        val observableApiResponse: BehaviorSubject<FeatureCollectionCacheEntry> = subjectCache.getOrPutConcurrent(cityId) {
            BehaviorSubject.create<FeatureCollectionCacheEntry>().also { subject ->
                realmFactory.getDefaultRealm().use { realm ->
                    realm.where(FeatureCollection::class.java)
                        .equalTo("cityId", cityId)
                        .findFirst()
                        ?.let { realm.copyFromRealm(it) }
                }?.also { cachedCollection ->
                    // Notify cached feature collection if it exists.
                    subject.onNext(FeatureCollectionCacheEntry(cachedCollection, isFromNetwork = false))
                }
            }
        }.also {
            // Fetch the latest feature collection from the network, cache it, and emit it to the subject,
            // unless a value from the network has already been emitted.
            val getCachedFeatureCollection = it.value
            // For example, a first call with a stored copy sees isFromNetwork as false and
            // fetches. After a fetch succeeds, later calls see true and skip the network. A failed
            // fetch leaves the value unchanged, so the next call tries again.
            if (getCachedFeatureCollection == null || !getCachedFeatureCollection.isFromNetwork) {
                // Errors are only logged and never reach the subject, so subscribers get no
                // onError; they keep the stored value or wait for a later fetch.
                iChariotApi
                    .getPickupFeatureCollection(cityId.toString())
                    .applyObservableSchedulers()
                    // Treat a response without data as an error.
                    .map { apiResponse ->
                        apiResponse.data
                            ?: throw IOException("Couldn't fetch feature collection for city '$cityId' (${apiResponse.message}: ${apiResponse.code})")
                    }
                    .map { fetchedFeatureCollection ->
                        fetchedFeatureCollection.apply {
                            // Setting cityId makes the stored object match the Realm query on
                            // cityId that seeds new subjects.
                            this.cityId = cityId
                        }
                    }
                    .doOnNext { fetchedFeatureCollection ->
                        // Cache the feature collection.
                        realmFactory.getDefaultRealm().use { realm ->
                            realm.executeTransaction { it.copyToRealmOrUpdate(fetchedFeatureCollection) }
                        }
                    }
                    .map { fetchedFeatureCollection ->
                        FeatureCollectionCacheEntry(
                            featureCollection = fetchedFeatureCollection,
                            isFromNetwork = true
                        )
                    }
                    .subscribeBy(
                        onError = {
                            Timber.e(it, "Failed to fetch pickup feature collection for city '$cityId'")
                        },
                        onNext = it::onNext
                    )
            }
        }

        /**
         * Subscribers get the current value on subscription, then each network result. The subject
         * is never completed here, so the stream does not end.
         */
        return observableApiResponse
            .map { it.featureCollection }
    }

    /**
     * Each call builds a fresh request, and nothing is read from or written to Realm or
     * subjectCache.
     */
    override fun getDropoffFeatureCollection(cityId: Int, latitudeLongitude: LatitudeLongitude): Observable<FeatureCollection> {
        val observableApiResponse = iChariotApi
            .getDropoffFeatureCollection(
                cityId.toString(),
                latitudeLongitude.latitude,
                latitudeLongitude.longitude
            )
            .map {
                // A response without data is turned into a ChariotException that carries the
                // response code and message, and that error is then passed to
                // resumeObservableOnError.
                return@map it.data?.also {
                    it.cityId = cityId
                } ?: throw ChariotException(ChariotError(it.code, it.message))
            }.resumeObservableOnError()

        return observableApiResponse
            .applyObservableSchedulers()
            .doOnNext {
                // This runs on every emission. If the city is unknown or has no location,
                // cityCenter becomes null.
                it.cityCenter = cityRepository.getCityById(cityId.toString())?.location?.toLatLng()
            }
    }
}
