package com.selrobex.riderapp.booking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The device around the booking screen, for its tests: the position Android's LocationManager
 * reports (GPS), the location permission, and the stand-in map as a user meets it (what it shows,
 * a drag, a tap on a marker).
 */
final class BookingDevice {

    /** Union Square: inside the pickup area. */
    static final double[] IN_AREA = {37.7880, -122.4075};
    /** New York: far from every city. */
    static final double[] FAR_AWAY = {40.7128, -74.0060};

    private BookingDevice() {
    }

    /** The GPS provider is on and reports this position (as last known, and as an update). */
    static void setPosition(double[] latLng) {
        LocationManager manager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).simulateLocation(location);
    }

    /** The app's host started on a device that lets the app locate it inside the city's area. */
    static AppHost startInArea() {
        AppHost host = AppHost.start();
        grantLocation();
        setPosition(IN_AREA);
        return host;
    }

    static void grantLocation() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A signed-up rider with service all day, signed in through the app: the booking screen. */
    static Activity signedIn(AppHost host) {
        return signedIn(host, "rider@example.com");
    }

    /** As signedIn, for the rider with this email; at an employer's domain, one with a verified email. */
    static Activity signedIn(AppHost host, String email) {
        addRider(host, email);
        return signIn(host, email);
    }

    /** A rider on the server, with service all day. */
    static void addRider(AppHost host, String email) {
        host.server.setServiceHours(0, 86399);
        host.server.addUser(email, "secret123", "Ria", "Dern", "+14155550123");
        host.server.confirmEmail(email);
    }

    /** The rider signs in through the app: the booking screen, once its first timers have run. */
    static Activity signIn(AppHost host, String email) {
        host.signIn(email, "secret123");
        return waitFor(host, 3000);
    }

    /** Lets the app's timers run for about [millis] ms, following the screens it opens. */
    static Activity waitFor(AppHost host, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            host.idle();
        }
        return host.settle();
    }

    /** The platform geocoder of the booking screen answers every point with [line]. */
    static void geocoderAnswers(Activity booking, String line) {
        Object lookup = read(booking, "geocodingProvider");
        android.location.Geocoder geocoder = (android.location.Geocoder) read(read(lookup, "geocoder"), "geocoder");
        android.location.Address address = new android.location.Address(java.util.Locale.US);
        address.setAddressLine(0, line);
        address.setLocality("San Francisco");
        shadowOf(geocoder).setFromLocation(java.util.Collections.singletonList(address));
    }

    /** A second passes on the device's clock, as between two taps of a user. */
    static void aSecondLater() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static GoogleMap map(Activity booking) {
        View mapView = booking.findViewById(R.id.chariot_map);
        return (GoogleMap) read(mapView, "googleMap");
    }

    @SuppressWarnings("unchecked")
    static List<Marker> markers(GoogleMap map) {
        return (List<Marker>) read(map, "markers");
    }

    static List<?> polygons(GoogleMap map) {
        return (List<?>) read(map, "polygons");
    }

    static List<?> polylines(GoogleMap map) {
        return (List<?>) read(map, "polylines");
    }

    /** A user drags the map so that [target] ends under the pin. */
    static void drag(GoogleMap map, LatLng target) {
        GoogleMap.OnCameraMoveStartedListener started = (GoogleMap.OnCameraMoveStartedListener) read(map, "onCameraMoveStartedListener");
        started.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        CameraPosition now = map.getCameraPosition();
        write(map, "cameraPosition", new CameraPosition(target, now.zoom, now.tilt, now.bearing));
        ((GoogleMap.OnCameraMoveListener) read(map, "onCameraMoveListener")).onCameraMove();
        ((GoogleMap.OnCameraIdleListener) read(map, "onCameraIdleListener")).onCameraIdle();
    }

    /** A user taps [marker]. */
    static void tap(GoogleMap map, Marker marker) {
        ((GoogleMap.OnMarkerClickListener) read(map, "onMarkerClickListener")).onMarkerClick(marker);
    }

    /** Taps the shown text [text] (the view under it that takes taps); fails when none shows. */
    static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + AppHost.visibleTexts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Object read(Object target, String name) {
        try {
            Field field = field(target.getClass(), name);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void write(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
