/*
 * Turns typed query text into place suggestions that carry coordinates. setQuery pushes text into
 * a subject, and search() debounces it, fetches autocomplete predictions, then looks up each
 * prediction's place to copy its coordinates on, and emits the list. Each stage wraps its output
 * in GeoDataClientResult and failed stages are filtered out, so a failure produces no emission
 * rather than an Rx error, and the subscriber keeps its last list. Both lookups block their thread
 * with Tasks.await.
 */
package com.selrobex.riderapp.dynamic.addresssearch

import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Place
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Tasks
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class GeoSearchManager(private val geoDataClient: GeoDataClient, private val bounds: LatLngBounds?) : LocationSearchSource<List<ChariotLocation>> {
  /**
   * toSerialized keeps onNext calls serialized when setQuery is called from several threads.
   */
  private val lookupSubject = PublishSubject.create<String>().toSerialized()

  override fun search(): Observable<List<ChariotLocation>> {
    // Only text that stays unchanged for 250 ms is looked up, so typing "ab" and then "abc" 100 ms
    // later queries only "abc".
    return lookupSubject
        .debounce(250, TimeUnit.MILLISECONDS, Schedulers.computation())
        .map(this::getAutocompletePredictions)
        .filter(GeoDataClientResult::success)
        .map(this::getPlaceInfo)
        .filter(GeoDataClientResult::success)
        .map(GeoDataClientResult::locations)
        .applyObservableSchedulers()
  }

  override fun setQuery(text: String) {
    lookupSubject.onNext(text)
  }

  /**
   * Get Google Maps Place Suggestions for the given string.
   */
  private fun getAutocompletePredictions(query: String): GeoDataClientResult {
    val predictionPending = geoDataClient.getAutocompletePredictions(query, bounds, null)

    try {
      // Tasks.await blocks the current thread until the prediction task finishes, and a failed
      // task surfaces as an ExecutionException.
      val predictionBuffer = Tasks.await(predictionPending)

      if (!predictionPending.isSuccessful()) {
        timber.log.Timber.w(predictionPending.exception, "Autocomplete prediction failed")
        predictionBuffer.release()
        return GeoDataClientResult(false)
      }

      // Predictions are copied into ChariotLocation objects before the buffer is released, so the
      // results outlive the buffer.
      val locations = predictionBuffer
          .map { ChariotLocation(it) }
      predictionBuffer.release()

      return GeoDataClientResult(true, locations)
    } catch (e: InterruptedException) {
      return GeoDataClientResult(false)
    } catch (e: ExecutionException) {
      timber.log.Timber.w(e, "Autocomplete prediction failed")
      return GeoDataClientResult(false)
    }

  }

  /**
   * Looks up the places of the suggestions and copies their coordinates onto the locations.
   */
  private fun getPlaceInfo(autocompleteResult: GeoDataClientResult): GeoDataClientResult {
    for(it in autocompleteResult.locations) {
      timber.log.Timber.v(it.mainDisplayDescription)
    }

    val gmsIds = autocompleteResult.locations
        .map { it.gmsId }
        .toTypedArray()

    // An empty prediction list ends here as a failure, so a query with no matches emits nothing.
    if (gmsIds.isEmpty()) {
      return GeoDataClientResult(false)
    }

    val placePending = geoDataClient.getPlaceById(*gmsIds)

    try {
      val places = Tasks.await(placePending)

      if (!placePending.isSuccessful()) {
        timber.log.Timber.w(placePending.exception, "place lookup failed")
        places.release()
        return GeoDataClientResult(false)
      }

      val updatedLocations = ArrayList<ChariotLocation>(places.count)
      // Coordinates are copied by position, so the place at index i updates the prediction at
      // index i, and the same location objects are then returned.
      places
          .forEachIndexed { index, it: Place ->
            autocompleteResult.locations[index].setLatLng(it.getLatLng())
          }

      places.release()

      for(it in updatedLocations) {
        timber.log.Timber.v(it.mainDisplayDescription)
      }
    } catch (e: InterruptedException) {
      return GeoDataClientResult(false)
    } catch (e: ExecutionException) {
      timber.log.Timber.w(e, "place lookup failed")
      return GeoDataClientResult(false)
    }

    return GeoDataClientResult(true, autocompleteResult.locations)
  }

  private data class GeoDataClientResult(val success: Boolean, val locations: List<ChariotLocation> = emptyList())
}
