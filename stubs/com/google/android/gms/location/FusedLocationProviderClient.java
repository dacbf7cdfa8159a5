// Stand-in for Play services' com.google.android.gms.location.FusedLocationProviderClient. It
// hands on to Android's LocationManager and its GPS provider, so a run sets the position as Android
// does (on Robolectric: ShadowLocationManager.setLastKnownLocation / simulateLocation). Updates
// come no faster than the request's fastest interval, on the given looper (else the caller's, else
// the main one).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    /** The LocationManager listener standing for each callback, whichever client registered it. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new IdentityHashMap<>();

    private final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last known GPS location, or null when there is none. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        LocationListener listener = location -> callback.onLocationResult(
                LocationResult.create(Collections.singletonList(location)));
        LocationListener previous;
        synchronized (LISTENERS) {
            previous = LISTENERS.put(callback, listener);
        }
        if (previous != null) {
            locationManager.removeUpdates(previous);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.getFastestInterval(), 0f, listener, looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
