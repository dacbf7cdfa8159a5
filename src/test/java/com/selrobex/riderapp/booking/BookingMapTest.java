/*
 * Checks the booking screen after sign-in, with a fresh host for each test. It covers the city
 * list refreshed from the server, the map with its controls, and how the current city is chosen.
 * With the permission granted and a position inside the area, city "1" is taken from the position
 * and one area polygon is drawn. Without the permission and far from every city, the location
 * modal asks for the permission and the city picker then sets the city. Activity state such as
 * cityManager and the map is read through BookingDevice's reflection helpers.
 */
package com.selrobex.riderapp.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The booking screen opens, and the city comes from the device's position or the picker. */
@RunWith(RobolectricTestRunner.class)
public class BookingMapTest {

    private AppHost host;

    @Before
    public void setUp() {
        // Unlike the other booking tests, setUp neither grants the permission nor sets a position.
        // Each test sets up its own device before signing in.
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void openingBookingRefreshesCitiesAndShowsTheMapWithItsControls() {
        BookingDevice.grantLocation();
        BookingDevice.setPosition(BookingDevice.IN_AREA);
        // The permission and position are set before sign-in, so the booking screen finds them
        // when it opens.
        Activity booking = BookingDevice.signedIn(host);

        assertTrue(booking instanceof BookingActivity);
        CityManager cities = (CityManager) BookingDevice.read(booking, "cityManager");
        assertEquals("San Francisco", cities.getCityList().get(0).getName());
        List<String> texts = AppHost.visibleTexts(booking.getWindow().getDecorView());
        // The visible texts serve as the failure message, so a missing label shows what was on
        // screen instead.
        assertTrue(texts.toString(), texts.contains("Set pickup"));
        assertTrue(booking.findViewById(R.id.drawerFloatingActionButton).isShown());
        assertTrue(booking.findViewById(R.id.main_activity_booking_summary_view).isShown());
        assertNotNull(BookingDevice.map(booking));
    }

    @Test
    public void aPositionInsideACityPicksIt() {
        BookingDevice.grantLocation();
        BookingDevice.setPosition(BookingDevice.IN_AREA);
        Activity booking = BookingDevice.signedIn(host);

        CityManager cities = (CityManager) BookingDevice.read(booking, "cityManager");
        // City ids are strings. The city the position lies in must be the one with id "1".
        assertEquals("1", cities.getCurrentCityId());
        assertEquals(1, BookingDevice.polygons(BookingDevice.map(booking)).size());
        // The camera centers on the device's position. The tolerance of 1e-6 degrees of latitude
        // is about 0.1 m.
        assertEquals(BookingDevice.IN_AREA[0], BookingDevice.map(booking).getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void farFromEveryCityTheLocationModalThenThePickerChooseTheCity() {
        // No grantLocation here, so the permission is missing when the booking screen opens, and
        // the position lies far from every city.
        BookingDevice.setPosition(BookingDevice.FAR_AWAY);
        Activity booking = BookingDevice.signedIn(host);

        Dialog modal = AppHost.shownDialog();
        assertNotNull("the location modal shows", modal);
        BookingDevice.click(modal.getWindow().getDecorView(), "Allow");
        // Tapping Allow makes the activity request fine location. The shadow records the request
        // instead of showing a system prompt.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(booking).getLastRequestedPermission().requestedPermissions[0]);
        BookingDevice.grantLocation();
        // The result is delivered by hand with request code 100. The permission is granted on the
        // shadow first, so any later permission check agrees with this result.
        booking.onRequestPermissionsResult(100, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        host.settle();

        Dialog picker = AppHost.shownDialog();
        assertNotNull("the city picker shows", picker);
        assertTrue(AppHost.visibleTexts(picker.getWindow().getDecorView()).contains("Choose your city"));
        // The picker is left at its first choice, and Next confirms it. The assertions below
        // expect city "1" to follow.
        BookingDevice.click(picker.getWindow().getDecorView(), "Next");
        host.settle();

        CityManager cities = (CityManager) BookingDevice.read(booking, "cityManager");
        assertEquals("1", cities.getCurrentCityId());
        assertFalse(picker.isShowing());
        assertEquals(1, BookingDevice.polygons(BookingDevice.map(booking)).size());
    }
}
