/*
 * Keeps the rider's home and work locations and a short list of recent locations. When the
 * repository is built, home and work are read from SharedPreferences as JSON. They are then pushed
 * through two BehaviorSubjects, so each subscriber gets the current value at once and every later
 * change. Saving home or work first builds a request, which is enriched through the Places
 * GeoDataClient when the location has a gmsId. The request goes to the profile API, and the
 * location is persisted and emitted only on a non-error response. Recent locations live in Realm,
 * sorted by lastUsedAtS and capped at 50 entries.
 */
package com.selrobex.riderapp.dynamic.commute

import android.content.SharedPreferences
import com.selrobex.riderapp.dynamic.enums.applySingleSchedulers
import com.selrobex.riderapp.dynamic.enums.isNullOrBlank as isBlankOrNull
import com.selrobex.riderapp.dynamic.repository.RealmProvider
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi
import com.selrobex.riderapp.networking.request.FavoriteLocationRequest
import com.selrobex.riderapp.networking.response.BaseResponse
import com.selrobex.riderapp.util.AppConstants
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.PlaceBuffer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.realm.Realm
import io.realm.Sort
import io.realm.kotlin.where
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FavoriteLocationRepository(
        private val sharedPreferences: SharedPreferences,
        private val profileApi: IProfileApi,
        private val realmFactory: RealmProvider,
        private val geoDataClient: GeoDataClient,
        private val backgroundScheduler: Scheduler,
        private val mainThreadScheduler: Scheduler)
    : LocationsRepository {

    /**
     * Runs during construction, so preferences are read before any subscriber attaches. A missing
     * entry still yields a FavoriteLocation, wrapping a null location.
     */
    private val homeLocationSubject = BehaviorSubject.createDefault(loadSavedLocation("HOME_LOCATON_KEY"))
    private val workLocationSubject = BehaviorSubject.createDefault(loadSavedLocation("WORK_LOCATON_KEY"))

    override val homeLocation: BehaviorSubject<FavoriteLocation>
        get() = homeLocationSubject

    override val workLocation: BehaviorSubject<FavoriteLocation>
        get() = workLocationSubject

    /**
     * Each access builds a new deferred Single, so the Realm query runs only on subscription and
     * again for every subscriber.
     */
    override val savedLocations: Single<List<ChariotLocation>>
        get() = Single.fromCallable { loadRecentLocations() }
                .applySingleSchedulers(backgroundScheduler, mainThreadScheduler)

    override fun saveHome(location: ChariotLocation): Single<LocationUpdateResult> {
        return updateLocation(location, profileApi::changeHome, ChariotLocation.Alias.HOME)
    }

    override fun saveWork(location: ChariotLocation): Single<LocationUpdateResult> {
        return updateLocation(location, profileApi::changeWork, ChariotLocation.Alias.WORK)
    }

    private fun updateLocation(location: ChariotLocation,
                               change: (FavoriteLocationRequest) -> Single<BaseResponse>,
                               alias: ChariotLocation.Alias): Single<LocationUpdateResult> {
        // Pairs the location that was actually sent with the response, since a Places lookup may
        // have replaced the caller's location.
        return buildFavoriteRequest(location)
                .flatMap { update -> change(update).map { update.location to it } }
                .applySingleSchedulers(backgroundScheduler, mainThreadScheduler)
                .map {
                    val (updatedLocation, response) = it
                    if (response.isError) {
                        LocationUpdateResult.Error(response.message)
                    } else {
                        LocationUpdateResult.Success(response.message, updatedLocation)
                    }
                }
                .doOnSuccess {
                    // Preferences and subjects change only here, after a non-error response, so a
                    // failed call leaves stored home and work untouched.
                    when (it) {
                        is LocationUpdateResult.Success -> when (alias) {
                            ChariotLocation.Alias.WORK -> {
                                it.updatedLocation.setAsWork()
                                saveToPreferences("WORK_LOCATON_KEY", it.updatedLocation)
                                workLocationSubject.onNext(FavoriteLocation(it.updatedLocation))
                            }
                            ChariotLocation.Alias.HOME -> {
                                it.updatedLocation.setAsHome()
                                saveToPreferences("HOME_LOCATON_KEY", it.updatedLocation)
                                homeLocationSubject.onNext(FavoriteLocation(it.updatedLocation))
                            }
                            else -> throw IllegalArgumentException("$alias is not a valid value when setting location")
                        }
                        // kotlin.Error, not LocationUpdateResult.Error
                        is kotlin.Error -> throw IllegalStateException("Error without error response code: ${it.message}")
                        is LocationUpdateResult.Error -> {}
                    }
                }
                .onErrorReturn {
                    // Catches any upstream failure and turns it into an Error with no message
                    // instead of failing the Single. This covers a failed Places lookup, a network
                    // error, or an exception thrown in doOnSuccess, such as the unsupported-alias
                    // case.
                    Timber.e(it, "Failed to set location for type $alias")
                    LocationUpdateResult.Error(null)
                }
    }

    /**
     * Updates local state only, with no API call. A null argument leaves that location as it was.
     */
    override fun replaceLocations(work: ChariotLocation?, home: ChariotLocation?) {
        work?.let {
            it.setAsWork()
            saveToPreferences("WORK_LOCATON_KEY", it)
            workLocationSubject.onNext(FavoriteLocation(it))
        }
        home?.let {
            it.setAsHome()
            saveToPreferences("HOME_LOCATON_KEY", it)
            homeLocationSubject.onNext(FavoriteLocation(it))
        }
    }

    private fun loadSavedLocation(key: String): FavoriteLocation {
        // An absent entry skips parsing, so the result wraps a null location.
        val json = sharedPreferences.getString(key, null) ?: ""
        var location: ChariotLocation? = null
        if (json.isNotEmpty()) {
            location = AppConstants.gson.fromJson(json, ChariotLocation::class.java).apply { name = name.trim() }
            // Only the two known keys mark the location as home or work; any other key is logged
            // and the location is returned unmarked.
            when (key) {
                "HOME_LOCATON_KEY" -> location?.setAsHome()
                "WORK_LOCATON_KEY" -> location?.setAsWork()
                else -> Timber.w("Unexpected location key ($key). It will not be marked as home or work.")
            }
        }

        return FavoriteLocation(location)
    }

    private fun saveToPreferences(key: String, location: ChariotLocation) {
        sharedPreferences.edit().putString(key, AppConstants.gson.toJson(location)).apply()
    }

    /**
     * The results are sorted newest first, so each deleteLastFromRealm removes the current oldest
     * entry. With 53 entries the loop runs 3 times and 50 remain; with 50 or fewer the range is
     * empty and nothing is deleted. This must run inside a write transaction, as in
     * deleteLocation.
     */
    private fun trimLocationHistory(realm: Realm) {
        // Limit the location history size to 50
        realm.where<ChariotLocation>()
                .sort("lastUsedAtS", Sort.DESCENDING)
                .findAll()
                .run {
                    (size - 50).let {
                        (0 until it).forEach { index ->
                            deleteLastFromRealm()
                        }
                    }
                }
    }

    private fun buildFavoriteRequest(location: ChariotLocation): Single<FavoriteLocationRequest> {
        return when {
            // Without a gmsId the location is sent as it is; otherwise Places metadata replaces it
            // before the request is built.
            location.gmsId.isBlankOrNull() -> Single.just(FavoriteLocationRequest(location))
            else -> lookupLocationMetadata(location.gmsId).map { FavoriteLocationRequest(it) }
        }
    }

    private fun lookupLocationMetadata(placeId: String): Single<ChariotLocation> {
        // Bridges the Places Task callbacks into a Single. observeOn moves downstream work onto
        // backgroundScheduler instead of the thread the listeners fire on.
        return Single.create<ChariotLocation> { emitter ->
            geoDataClient.getPlaceById(placeId)
                    .apply {
                        addOnSuccessListener { places ->
                            try {
                                val place = findPlace(placeId, places)
                                emitter.onSuccess(ChariotLocation(place))
                            } catch (exception: Exception) {
                                emitter.onError(exception)
                            } finally {
                                // Releasing in finally frees the PlaceBuffer whether findPlace
                                // returns or throws.
                                places.release()
                            }
                        }
                        addOnFailureListener { emitter.onError(it) }
                    }
        }.observeOn(backgroundScheduler)
    }

    private fun findPlace(placeId: String, places: PlaceBuffer): Place {
        // Only the first place in the buffer is used. An empty buffer becomes a
        // NoSuchElementException, which reaches the emitter through the catch above.
        return places.firstOrNull() ?: throw NoSuchElementException("Could not find place with id '$placeId'")
    }

    private fun loadRecentLocations(): List<ChariotLocation> {
        // Takes the five entries with the highest lastUsedAtS. Each is wrapped in a new
        // ChariotLocation inside the use block, before use closes the Realm.
        return realmFactory.getDefaultRealm()
                .use {
                    it.where<ChariotLocation>()
                            .sort("lastUsedAtS", Sort.DESCENDING)
                            .findAll()
                            .take(5)
                            .map { ChariotLocation(it) }
                }
    }

    /**
     * Stamps the given location with the current time in epoch seconds and writes it to Realm,
     * replacing any stored object with the same primary key. It then trims history to 50, all
     * within one transaction.
     */
    override fun deleteLocation(chariotLocation: ChariotLocation) {
        val realm = realmFactory.getDefaultRealm()
        realm.executeTransaction { transactionRealm ->
            val lastUsedEpochS = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            val updatedLocation = chariotLocation.withLastUsedAtS(lastUsedEpochS)
            transactionRealm.copyToRealmOrUpdate(updatedLocation)
            trimLocationHistory(transactionRealm)
        }
        // Closes the Realm opened above once the transaction has finished.
        realm.close()
    }
}
