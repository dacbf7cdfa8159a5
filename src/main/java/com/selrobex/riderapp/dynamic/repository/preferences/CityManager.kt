/*
 * Keeps the selected city id in SharedPreferences and exposes cities from CityRepository as
 * streams driven by two BehaviorSubjects. Each subject starts with a signal, so every new
 * subscriber reads the cache at once. refreshCities and setCurrentCity push further signals once
 * the reload completes or the preference is written.
 */
package com.selrobex.riderapp.dynamic.repository.preferences

import android.content.SharedPreferences
import com.selrobex.riderapp.networking.model.City
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject

open class CityManager(
  private val repository: CityRepository,
  private val preferences: SharedPreferences) {

  private val cityListRefreshEvents = BehaviorSubject.createDefault(RefreshSignal)

  private val curCityRefreshEvents = BehaviorSubject.createDefault(RefreshSignal)

  /**
   * Empty cache reads are filtered out, so subscribers get nothing until a reload stores cities.
   */
  open fun getCities(): Observable<List<City>> {
    return cityListRefreshEvents
        .map { repository.getCachedCities() }
        .filter(NonEmptyCityListFilter)
  }

  open fun getCurrentCity(): City? {
    return getCurrentCityId()?.let(repository::getCityById)
  }

  open fun observeCurrentCity(): Observable<City> {
    // When no city id is stored, or the id is missing from the cache, that signal emits nothing
    // rather than null.
    return curCityRefreshEvents.switchMap {
      val currentCity = getCurrentCity()
      if (currentCity == null) {
        Observable.empty<City>()
      } else {
        Observable.just(currentCity)
      }
    }
  }

  open fun getCityList(): List<City> = repository.getCachedCities()

  open fun getCurrentCityId(): String? {
    // "#unset" is the default that marks "no selection", and it maps to null.
    val selectedCityId = preferences.getString("CURRENT_CITY", "#unset")
    return if ("#unset" == selectedCityId) null else selectedCityId
  }

  open fun getCurrentLatLng(): LatLng {
    // When no current city resolves, a fixed fallback coordinate is returned.
    return getCurrentCity()?.let { LatLng(it.latitude, it.longitude) }
        ?: LatLng(37.79221, -122.412222)
  }

  open fun refreshCities(): Completable {
    // The list subject is only signalled if the reload completes. A failed reload leaves
    // subscribers without a new emission.
    return repository.forceReloadCities().doOnComplete { cityListRefreshEvents.onNext(RefreshSignal) }
  }

  open fun setCurrentCity(cityId: String) {
    // apply() updates the in-memory preferences at once, so the reads triggered by the signal see
    // the new id.
    preferences.edit().putString("CURRENT_CITY", cityId).apply()
    curCityRefreshEvents.onNext(RefreshSignal)
  }

  private object RefreshSignal

  private object NonEmptyCityListFilter : Predicate<List<City>> {
    override fun test(cities: List<City>): Boolean = !cities.isEmpty()
  }
}
