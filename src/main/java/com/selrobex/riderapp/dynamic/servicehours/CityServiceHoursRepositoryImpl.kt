/*
 * Serves per-city service hours through a BehaviorSubject held in a concurrent map, seeded once
 * from Realm and then refreshed from the network. The first call for a city creates the subject
 * and emits any stored row as a disk entry. Whenever the latest entry is missing or came from
 * disk, a network request starts; its result gets the city id stamped on, is written to Realm,
 * then is pushed into the same subject as a network entry. Once a network entry is present, later
 * calls return the subject without fetching.
 */
package com.selrobex.riderapp.dynamic.servicehours

import android.annotation.SuppressLint
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.enums.getOrPutConcurrent
import com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider
import com.selrobex.riderapp.dynamic.repository.RealmProvider
import com.selrobex.riderapp.models.serialized.CityServiceHours
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi
import com.selrobex.riderapp.networking.response.CityServiceHoursResponse
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Allows realtime access to service hours
 *
 * Fetched CityServiceHours are saved in Realm.
 */
class CityServiceHoursRepositoryImpl(private val iChariotApi: IChariotApi,
                                     private val realmFactory: RealmProvider = DefaultRealmProvider()) : CityServiceHoursRepository {

    /** Cache for latest value of CityServiceHours */
    private val cache = ConcurrentHashMap<Int, BehaviorSubject<CacheEntry>>()

    /**
     * The subject is built only for a city not yet in the cache; the Realm row is copied out so it
     * stays usable after the Realm is closed.
     */
    @SuppressLint("RxLeakedSubscription")
    override fun getCityServiceHours(cityId: Int): Observable<CityServiceHours> {
        // Query local disk
        val diskValue = cache.getOrPutConcurrent(cityId) {

            // Build a behavior subject for future use
            BehaviorSubject.create<CacheEntry>().apply {

                // Fetch local value
                realmFactory.getDefaultRealm().use { realm ->

                    // Query local disk and return
                    realm.where(CityServiceHours::class.java).equalTo("cityId", cityId).findFirst()?.let { realm.copyFromRealm(it) }

                }?.let {
                    // Emit the value
                    this.onNext(CacheEntry(it, false))
                }
            }
        }

        // Null when neither disk nor network has emitted anything yet for this city.
        val knownData = diskValue.value

        // Pull a value from disk or immediately begin hitting network
        if (knownData == null || !knownData.isFromNetwork) {
            // Request service hours from network
            val flowable = iChariotApi.getCityServiceHours(cityId.toString())

            // The subscription is not kept; results reach callers only through the subject, and an
            // error is only logged, so the subject itself never terminates.
            flowable
                .applyObservableSchedulers()
                // Extract objects
                .map(HoursResponseExtractor(cityId)::extractHours)
                .map(CityIdAssigner(cityId)::assignCityId)
                // Save
                .doOnNext(this::saveHours)
                .map(CacheEntryMapper::toCacheEntry)
                // Handle results
                .subscribeBy(
                    onError = HoursFetchErrorLogger(cityId)::logError,
                    onNext = CacheEntryPublisher(diskValue)::emit
                )

        }

        // A new subscriber first receives the latest entry, for example the disk hours, then the
        // network hours once they arrive.
        return diskValue.map(CacheEntryHoursExtractor::extractServiceHours)
    }

    private fun saveHours(hours: CityServiceHours) {
        // use closes the Realm even if the transaction throws.
        realmFactory.getDefaultRealm().use { realm ->
            realm.executeTransaction(SaveHoursTransaction(hours))
        }
    }

    private data class CacheEntry(val serviceHours: CityServiceHours, val isFromNetwork: Boolean)

    private class SaveHoursTransaction(private val hours: CityServiceHours) : Realm.Transaction {

        // Ensure save into DB
        override fun execute(realm: Realm) {
            // Replaces any row with the same primary key, so a repeat fetch updates the row rather
            // than adding one.
            realm.copyToRealmOrUpdate(hours)
        }

    }

    private class HoursResponseExtractor(private val cityId: Int) {
        /**
         * A null payload becomes an IOException carrying the response message and code, which ends
         * this fetch in the error logger.
         */
        fun extractHours(response: CityServiceHoursResponse): CityServiceHours =
            response.data ?:
            throw IOException("Couldn't fetch service hours for city '$cityId' (${response.message}: ${response.code})")
    }

    private class CityIdAssigner(private val cityId: Int) {
        /**
         * Mutates the same instance so the saved row matches the cityId query used when reading
         * from disk.
         */
        fun assignCityId(hours: CityServiceHours) = hours.also { it.cityId = cityId }
    }

    private object CacheEntryMapper {
        fun toCacheEntry(hours: CityServiceHours) = CacheEntry(hours, true)
    }

    private class CacheEntryPublisher(private val subject: BehaviorSubject<CacheEntry>) {
        fun emit(entry: CacheEntry) = subject.onNext(entry)

    }

    private class HoursFetchErrorLogger(private val cityId: Int) {
        fun logError(error: Throwable) {
            Timber.e(error, "Failed to fetch service hours for city '$cityId'")
        }
    }

    private object CacheEntryHoursExtractor {
        fun extractServiceHours(entry: CacheEntry) = entry.serviceHours
    }
}
