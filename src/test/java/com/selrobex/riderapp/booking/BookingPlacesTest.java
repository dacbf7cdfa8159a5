/*
 * Checks the map layers the booking screen draws for the city, and setting pickup and drop-off on
 * the map. Each test runs on a host started inside the pickup area with location granted. The map
 * is driven through BookingDevice: drag fires the camera listeners as a gesture, tap fires the
 * marker listener, and geocoderAnswers fixes the address the platform geocoder returns. stop and
 * firstPolygonPoints read the map's drawn markers and polygons through reflection.
 */
package com.selrobex.riderapp.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.networking.model.FeatureCollection;

import io.realm.Realm;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The city's areas, stops and lines on the map, and setting pickup and drop-off on it (by drag, stop or locate-me). */
@RunWith(RobolectricTestRunner.class)
public class BookingPlacesTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = BookingDevice.startInArea();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static Marker stop(GoogleMap map, String title) {
        for (Marker marker : BookingDevice.markers(map)) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        // The message lists every marker on the map, so a wrong title shows what is there.
        throw new AssertionError("no stop " + title + " on the map: " + BookingDevice.markers(map));
    }

    private static List<?> firstPolygonPoints(GoogleMap map) {
        // Reads the points field of the first drawn polygon. With no polygon, get(0) throws
        // IndexOutOfBoundsException rather than an assertion error.
        return (List<?>) BookingDevice.read(BookingDevice.polygons(map).get(0), "points");
    }

    @Test
    public void theCitysAreasStopsAndLinesComeFromTheServerAndAreDrawn() {
        Activity booking = BookingDevice.signedIn(host, "ann@acme.example");
        GoogleMap map = BookingDevice.map(booking);

        assertEquals(1, BookingDevice.polygons(map).size());
        // LatLng equality is exact on both coordinates, so the first vertex must match exactly.
        assertEquals(new LatLng(37.77, -122.447), firstPolygonPoints(map).get(0));
        assertEquals(1, BookingDevice.polylines(map).size());
        Marker acme = stop(map, "Acme HQ");
        // try-with-resources closes the Realm instance. The area fetched for city 1 must already
        // be stored locally.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNotNull("the pickup area is kept", realm.where(FeatureCollection.class).equalTo("cityId", 1).findFirst());
        }

        // Tapping the stop and then the button sets the pickup and moves booking on to drop-off.
        // That step replaces the drawn polygon, whose first vertex then differs.
        BookingDevice.tap(map, acme);
        host.settle();
        booking.findViewById(R.id.booking_button).performClick();
        host.settle();

        assertEquals("the drop-off area replaces it", new LatLng(37.765, -122.457), firstPolygonPoints(map).get(0));
    }

    @Test
    public void pickupByMovingTheMapAndDropoffByTappingAStop() {
        Activity booking = BookingDevice.signedIn(host, "ann@acme.example");
        GoogleMap map = BookingDevice.map(booking);
        View button = booking.findViewById(R.id.booking_button);
        // The geocoder is set up before the drag, so the reverse lookup of the new camera target
        // returns this line.
        BookingDevice.geocoderAnswers(booking, "333 Post St");

        // The target is IN_AREA, inside the pickup area, so the pickup can be set.
        BookingDevice.drag(map, new LatLng(37.7880, -122.4075));
        host.settle();
        assertTrue(AppHost.visibleTexts(booking.getWindow().getDecorView()).contains("333 Post St"));
        button.performClick();
        host.settle();
        // Once pickup is set, the same button moves on to drop-off, and its label changes to
        // match.
        assertEquals("Set drop-off", ((android.widget.TextView) button).getText().toString());

        BookingDevice.tap(map, stop(map, "Acme HQ"));
        host.settle();
        List<String> texts = AppHost.visibleTexts(booking.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Acme HQ"));
        assertTrue(button.isEnabled());
    }

    @Test
    public void outsideTheAreaTheButtonIsOffAndLocateMeAsksForThePermissionFirst() {
        Activity booking = BookingDevice.signedIn(host);
        GoogleMap map = BookingDevice.map(booking);
        View button = booking.findViewById(R.id.booking_button);
        View locateMe = booking.findViewById(R.id.location_floating_action_button);
        BookingDevice.geocoderAnswers(booking, "Golden Gate Park");
        // This point lies outside the pickup area.
        BookingDevice.drag(map, new LatLng(37.769, -122.48));
        host.settle();
        assertFalse("no pickup outside the area", button.isEnabled());

        // Denying the permission on the application's shadow makes the locate-me tap request it
        // instead of locating.
        shadowOf(host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locateMe.performClick();
        // Locate-me requests with code 99. The location modal in BookingMapTest uses 100.
        assertEquals(99, shadowOf(booking).getLastRequestedPermission().requestCode);
        BookingDevice.grantLocation();
        booking.onRequestPermissionsResult(99, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The position is reported after the grant. Settling then moves the camera there, which
        // the longitude check confirms.
        BookingDevice.setPosition(BookingDevice.IN_AREA);
        host.settle();
        assertEquals(BookingDevice.IN_AREA[1], map.getCameraPosition().target.longitude, 1e-6);
        assertTrue(button.isEnabled());

        // When the permission is denied again, the next tap shows an explanatory toast instead of
        // making another request.
        shadowOf(host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locateMe.performClick();
        assertEquals("asked once, then explained", "Location access lets us find rides near you.", ShadowToast.getTextOfLatestToast());
    }
}
