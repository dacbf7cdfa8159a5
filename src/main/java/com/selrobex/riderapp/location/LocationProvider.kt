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
import io.b.d.e_2
import io.b.d.f_2
import io.b.m_2
import io.b.o
import io.b.p
import io.b.q
import io.b.u
import k.a.a_2
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

open class LocationProvider {

    open fun hasPermission(context: Context): Boolean {
        return context.hasPermissions(*LOCATION_PERMISSIONS)
    }

    /**
     * Same stream as locationUpdatesWithoutSettingsCheck with DEFAULT_LOCATION_REQUEST.
     */
    open fun locationUpdates(context: Context): o<Location> {
        return locationUpdatesWithoutSettingsCheck(context)
    }

    open fun locationUpdatesWithoutSettingsCheck(context: Context,
                                            locationRequest: LocationRequest = DEFAULT_LOCATION_REQUEST)
            : o<Location> {
        return concatLocationUpdates(context, locationRequest)
    }

    /**
     * SuccessMapper wraps a location, Empty stands for no location, and ErrorMapper wraps
     * failures. Failures must therefore be LocationException.
     */
    open fun getLastKnownLocation(context: Context): u<LocationOutcome> {
        val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(context)
        return lastLocationMaybe(context, fusedLocationProvider)
                .e(SuccessMapper)
                .bW(LocationOutcome.Empty)
                .aGs()
                .r(ErrorMapper)
    }

    // -- Private --

    private fun concatLocationUpdates(context: Context,
                                      request: LocationRequest): o<Location> {
        val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(context)
        // Combines the last known location with live updates from the same client.
        return o.a(lastLocationMaybe(context, fusedLocationProvider).aGk(),
                locationUpdatesFor(context, fusedLocationProvider, request))
    }

    /**
     * Lint is suppressed because hasPermission is checked before the client is called.
     */
    @SuppressLint("MissingPermission")
    private fun lastLocationMaybe(context: Context, fusedLocationProvider: FusedLocationProviderClient)
            : io.b.j_2<Location> {

        return io.b.j_2.a(m_2 { source ->
            if (!this.hasPermission(context)) {
                source.ad(MissingPermissionException())
                return@m_2
            }

            // A location remembered by this instance is returned without asking the client,
            // however old it is.
            lastLocation?.let {
                source.onSuccess(it)
                return@m_2
            }

            fusedLocationProvider.lastLocation.a(object : com.google.android.gms.h.e_2<Location> {
                override fun onSuccess(location: Location?) {
                    onLastLocation(location)
                }

                private fun onLastLocation(location: Location?) {
                    // A null from the client yields no location and is never stored.
                    if (location != null) {
                        lastLocation = location
                        source.onSuccess(location)
                    } else {
                        source.t()
                    }
                }
            })
        })
    }

    @SuppressLint("MissingPermission")
    private fun locationUpdatesFor(context: Context,
                                   fusedLocationProvider: FusedLocationProviderClient,
                                   request: LocationRequest): o<Location> {

        // Every update that passes through also overwrites lastLocation.
        return o.a(q<Location> { source ->
            if (!this.hasPermission(context)) {
                source.ad(MissingPermissionException())
                return@q
            }

            // The callback holds the source only weakly.
            val callback = LocationCallbackAdapter(source)

            if (!source.Pm()) {
                fusedLocationProvider.requestLocationUpdates(request, callback, null)
            }

            // Cancelling removes the callback from the client.
            source.a(object : e_2 {
                override fun cancel() {
                    fusedLocationProvider.removeLocationUpdates(callback).a(RemoveUpdatesListener)
                }
            })
        }).e(f_2 { location ->
            lastLocation = location
        })
    }

    /**
     * The weak reference lets a callback still held by the client outlive the source. Results that
     * arrive after that are dropped.
     */
    private class LocationCallbackAdapter internal constructor(source: p<Location>) : LocationCallback() {
        private val sourceRef: WeakReference<p<Location>> = WeakReference(source)

        override fun onLocationResult(locationResult: LocationResult) {
            val source = sourceRef.get()
            if (source == null || source.Pm()) {
                a_2.m("getting location update after source is disposed")
                return
            }

            // Only the last location of each batch is forwarded. A null one is skipped.
            locationResult.lastLocation?.let {
                sourceRef.get()?.e(it)
            }
        }
    }

    /**
     * This is a copy, so changing the returned array never alters LOCATION_PERMISSIONS.
     */
    open val permissions: Array<String> = LOCATION_PERMISSIONS.copyOf()
    /**
     * Shared by the last-location lookup and the update stream. It can only be written inside this
     * class.
     */
    var lastLocation: Location? = null
        private set

    companion object {

        private val LOCATION_PERMISSIONS = arrayOf(ACCESS_FINE_LOCATION)

        /**
         * High-accuracy priority, plus settings of 10 000 ms and 5 000 ms.
         */
        private val DEFAULT_LOCATION_REQUEST = LocationRequest.create()
                .lm(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .bp(TimeUnit.SECONDS.toMillis(10))
                .bq(TimeUnit.SECONDS.toMillis(5))

    }

    private object SuccessMapper : io.b.d.g_2<Location, LocationOutcome> {
        override fun apply(location: Location): LocationOutcome {
            return toSuccess(location)
        }

        fun toSuccess(location: Location): LocationOutcome.Success {
            return LocationOutcome.Success(location)
        }
    }

    private object ErrorMapper : io.b.d.g_2<Throwable, LocationOutcome> {
        override fun apply(error: Throwable): LocationOutcome {
            return toError(error)
        }

        fun toError(error: Throwable): LocationOutcome.Error {
            // The cast holds only for LocationException. Any other Throwable fails here.
            return LocationOutcome.Error(error as LocationException)
        }
    }

    private object RemoveUpdatesListener : com.google.android.gms.h.d_2 {
        override fun onFailure(exception: Exception) {
            // A failure to remove updates is reported and not rethrown.
            a_2.b(exception, "failed to removeLocationUpdates")
        }
    }
}
