/*
 * Supplies device locations from the fused location provider as RxJava streams, checking the
 * fine-location permission on each subscription. A one-shot lookup returns the cached lastLocation
 * if one is set; otherwise it asks the provider for its last known location. The continuous stream
 * starts with that lookup and then emits requestLocationUpdates results until disposal removes the
 * callback. Both paths write lastLocation, so every stream of this instance shares one cache.
 */
package com.selrobex.riderapp.location

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.selrobex.riderapp.dynamic.enums.hasPermissions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Consumer
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

open class LocationProvider {

    open fun hasPermission(context: Context): Boolean {
        return context.hasPermissions(*LOCATION_PERMISSIONS)
    }

    open fun locationUpdates(context: Context): Observable<Location> {
        return locationUpdatesWithoutSettingsCheck(context)
    }

    open fun locationUpdatesWithoutSettingsCheck(context: Context,
                                            locationRequest: LocationRequest = DEFAULT_LOCATION_REQUEST)
            : Observable<Location> {
        return concatLocationUpdates(context, locationRequest)
    }

    /**
     * Maps a location to Success, completion without a location to Empty, and a raised error to
     * Error.
     */
    open fun getLastKnownLocation(context: Context): Single<LocationOutcome> {
        val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(context)
        return lastLocationMaybe(context, fusedLocationProvider)
                .map(SuccessMapper)
                .defaultIfEmpty(LocationOutcome.Empty)
                .toSingle()
                .onErrorReturn(ErrorMapper)
    }

    // -- Private --

    private fun concatLocationUpdates(context: Context,
                                      request: LocationRequest): Observable<Location> {
        val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(context)
        // concat subscribes to live updates only after the one-shot lookup ends, so any cached or
        // last known location comes first.
        return Observable.concat(lastLocationMaybe(context, fusedLocationProvider).toObservable(),
                locationUpdatesFor(context, fusedLocationProvider, request))
    }

    @SuppressLint("MissingPermission")
    private fun lastLocationMaybe(context: Context, fusedLocationProvider: FusedLocationProviderClient)
            : io.reactivex.Maybe<Location> {

        // A missing permission fails with MissingPermissionException before any call to the
        // provider.
        return io.reactivex.Maybe.create(MaybeOnSubscribe { source ->
            if (!this.hasPermission(context)) {
                source.onError(MissingPermissionException())
                return@MaybeOnSubscribe
            }

            // lastLocation is only ever set to non-null values, so once it is set this Maybe stops
            // asking the provider for this instance.
            lastLocation?.let {
                source.onSuccess(it)
                return@MaybeOnSubscribe
            }

            fusedLocationProvider.lastLocation.addOnSuccessListener(object : com.google.android.gms.tasks.OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    onLastLocation(location)
                }

                private fun onLastLocation(location: Location?) {
                    if (location != null) {
                        lastLocation = location
                        source.onSuccess(location)
                    } else {
                        source.onComplete()
                    }
                }
            }).addOnFailureListener(object : com.google.android.gms.tasks.OnFailureListener {
                override fun onFailure(exception: Exception) {
                    // A failed lookup yields no location.
                    Timber.w(exception, "failed to get last location")
                    source.onComplete()
                }
            })
        })
    }

    @SuppressLint("MissingPermission")
    private fun locationUpdatesFor(context: Context,
                                   fusedLocationProvider: FusedLocationProviderClient,
                                   request: LocationRequest): Observable<Location> {

        // The doOnNext below also stores each update in lastLocation, which feeds later one-shot
        // lookups.
        return Observable.create(ObservableOnSubscribe<Location> { source ->
            if (!this.hasPermission(context)) {
                source.onError(MissingPermissionException())
                return@ObservableOnSubscribe
            }

            // The callback holds the emitter weakly, so the provider's reference to the callback
            // does not keep the emitter alive.
            val callback = LocationCallbackAdapter(source)

            // If the subscriber has already disposed, registration is skipped, but the cancellable
            // below is still set.
            if (!source.isDisposed()) {
                fusedLocationProvider.requestLocationUpdates(request, callback, null)
            }

            // Disposal unregisters the callback; a failed unregister is only logged.
            source.setCancellable(object : Cancellable {
                override fun cancel() {
                    fusedLocationProvider.removeLocationUpdates(callback).addOnFailureListener(RemoveUpdatesListener)
                }
            })
        }).doOnNext(Consumer { location ->
            lastLocation = location
        })
    }

    private class LocationCallbackAdapter internal constructor(source: ObservableEmitter<Location>) : LocationCallback() {
        private val sourceRef: WeakReference<ObservableEmitter<Location>> = WeakReference(source)

        override fun onLocationResult(locationResult: LocationResult) {
            val source = sourceRef.get()
            // Updates that arrive after disposal, or after the emitter has been collected, are
            // dropped with a warning.
            if (source == null || source.isDisposed()) {
                Timber.w("getting location update after source is disposed")
                return
            }

            // A result without a lastLocation emits nothing.
            locationResult.lastLocation?.let {
                sourceRef.get()?.onNext(it)
            }
        }
    }

    /**
     * This is a copy, so writes through this array leave the list that hasPermission checks
     * unchanged.
     */
    open val permissions: Array<String> = LOCATION_PERMISSIONS.copyOf()
    /**
     * Holds the most recent location seen by any lookup or update stream of this instance.
     */
    var lastLocation: Location? = null
        private set

    companion object {

        private val LOCATION_PERMISSIONS = arrayOf(ACCESS_FINE_LOCATION)

        /**
         * Asks for high-accuracy updates about every 10 seconds and accepts them as often as every
         * 5 seconds.
         */
        private val DEFAULT_LOCATION_REQUEST = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(TimeUnit.SECONDS.toMillis(10))
                .setFastestInterval(TimeUnit.SECONDS.toMillis(5))

    }

    private object SuccessMapper : io.reactivex.functions.Function<Location, LocationOutcome> {
        override fun apply(location: Location): LocationOutcome {
            return toSuccess(location)
        }

        fun toSuccess(location: Location): LocationOutcome.Success {
            return LocationOutcome.Success(location)
        }
    }

    private object ErrorMapper : io.reactivex.functions.Function<Throwable, LocationOutcome> {
        override fun apply(error: Throwable): LocationOutcome {
            return toError(error)
        }

        fun toError(error: Throwable): LocationOutcome.Error {
            // The cast expects a LocationException, which is the type lastLocationMaybe raises
            // when the permission is missing.
            return LocationOutcome.Error(error as LocationException)
        }
    }

    private object RemoveUpdatesListener : com.google.android.gms.tasks.OnFailureListener {
        override fun onFailure(exception: Exception) {
            Timber.e(exception, "failed to removeLocationUpdates")
        }
    }
}
