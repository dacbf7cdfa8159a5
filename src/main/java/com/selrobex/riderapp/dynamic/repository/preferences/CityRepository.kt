/*
 * Fetches the city list from IChariotApi, replaces the Realm-cached RealmCity objects with it, and
 * reads them back as City values sorted by name. getRealm defaults to AppUtils.getRealm() but can
 * be injected. A reload fails with EmptyCityListException when the API returns no cities,
 * including null data, so it never overwrites the cache with an empty list.
 */
package com.selrobex.riderapp.dynamic.repository.preferences

import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.models.realm_managed_objects.RealmCity
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi
import com.selrobex.riderapp.networking.model.City
import com.selrobex.riderapp.networking.response.CityListResponse
import com.selrobex.riderapp.util.AppUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.realm.Realm
import io.realm.RealmList
import timber.log.Timber

open class CityRepository(
    private val api: IChariotApi,

    private val getRealm: () -> Realm = { AppUtils.getRealm() }
) {

  open fun getCachedCities(): List<City> = readCitiesFromRealm()

  open fun forceReloadCities(): Completable = loadAndCacheCities().ignoreElements()

  open fun getCityById(cityId: String): City? {
    // Matches on the "id" field and returns null when no cached city has that id.
    getRealm().where(RealmCity::class.java).equalTo("id", cityId).findFirst()?.let {
      return City(it)
    }
    return null
  }

  private fun loadAndCacheCities(): Observable<List<City>> {
    return api
        .getCities()
        .map(CityListMapper)
        .flatMap { cities ->
          if (cities.isEmpty()) Observable.error(EmptyCityListException()) else Observable.just(cities).doOnNext { saveCities(it) }
        }
        .doOnError(ErrorLogHandler)
        .applyObservableSchedulers()
  }

  private fun readCitiesFromRealm(): List<City> {
    val realm = getRealm()
    // The mapping to City happens inside try, so every managed object is converted before the
    // transaction is committed in finally.
    realm.beginTransaction()

    return try {
      realm.where(RealmCity::class.java).findAll().sort("name")
          .map(::City)
    } finally {
      realm.commitTransaction()
    }
  }

  open fun saveCities(cities: List<City>) {
    getRealm().executeTransaction(CityListWriter(cities))
  }

  private object CityListMapper : Function<CityListResponse, List<City>> {
    override fun apply(it: CityListResponse): List<City> = it.data ?: emptyList()
  }

  private object ErrorLogHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      Timber.e(e)
    }
  }

  private class CityListWriter(private val cities: List<City>) : Realm.Transaction {
    override fun execute(realm: Realm) {
      // The old cache is cleared first, so the stored set matches the new list exactly. Each
      // object is created with city.id as its key and then filled from the City.
      realm.delete(RealmCity::class.java)
      val realmCities = RealmList<RealmCity>()
      for (city in cities) {
        val realmCity = realm.createObject(RealmCity::class.java, city.id)
        realmCity.copyFromCity(city)
        realmCities.add(realmCity)
      }

      realm.insertOrUpdate(realmCities)
    }
  }
}
