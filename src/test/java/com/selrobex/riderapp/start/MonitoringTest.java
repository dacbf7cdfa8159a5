/*
 * Changes device conditions through Robolectric shadows and checks the banners they produce.
 * Connectivity is toggled by swapping the active NetworkInfo and broadcasting CONNECTIVITY_ACTION.
 * Location comes from a simulated GPS fix, and the GPS provider is switched off once booking is
 * up. A second test sets a server time an hour ahead in SystemTimeSource and checks that launching
 * the app brings the corrected clock back to the device's time.
 */
package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.util.SystemTimeSource;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connectivity and location-services changes reach the banners; the server's clock reaches the app's. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringTest {

    private static final String NO_INTERNET = "No internet connection";
    private static final String LOCATION_OFF = "Location services are off";

    private AppHost host;
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() {
        host = AppHost.start();
        connectivity = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network present at start is kept so that setConnected(true) can restore it; a null
        // active network means disconnected.
        network = connectivity.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void setConnected(boolean connected) {
        shadowOf(connectivity).setActiveNetworkInfo(connected ? network : null);
        // The shadow change alone notifies nobody; the broadcast reaches the app's receivers, and
        // idle runs them.
        host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.idle();
    }

    private boolean shows(Activity screen, String text) {
        // Matches a view's whole text, not a substring.
        return AppHost.visibleTexts(screen.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void bannersOfSignInAndBookingFollowTheDevice() {
        host.server.addUser("rita@mail.example", "secret12", "Rita", "Rider", null);
        // the rider lets the app use a location in San Francisco
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix in San Francisco, time-stamped now and given before any screen opens.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.7925);
        here.setLongitude(-122.4050);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        host.launch().findViewById(R.id.sign_in).performClick();
        Activity login = host.settle();
        assertFalse(shows(login, NO_INTERNET));
        setConnected(false);
        assertTrue(shows(login, NO_INTERNET));
        setConnected(true);
        assertFalse(shows(login, NO_INTERNET));

        ((EditText) login.findViewById(R.id.email)).setText("rita@mail.example");
        ((EditText) login.findViewById(R.id.password)).setText("secret12");
        login.findViewById(R.id.login_submit).performClick();
        Activity booking = host.settle();
        assertEquals(BookingActivity.class, booking.getClass());
        // the city is picked from the location after a short delay; its service hours load
        for (int i = 0; i < 30 && !shows(booking, LOCATION_OFF); i++) {
            if (i == 0) {
                shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            }
            host.idle();
        }
        assertTrue(shows(booking, LOCATION_OFF));

        setConnected(false);
        assertTrue(shows(booking, NO_INTERNET));
        // With both conditions present, the no-internet banner takes the place of the location
        // banner.
        assertFalse(shows(booking, LOCATION_OFF));
    }

    @Test
    public void serverDateHeaderCorrectsTheClock() {
        SystemTimeSource clock = SystemTimeSource.instance;
        // An hour ahead makes the corrected time run more than 3,000,000 ms (50 min) ahead of the
        // device.
        clock.setServerTime(new Date(System.currentTimeMillis() + 3_600_000L));
        assertTrue(clock.getCorrectedTimeMillis() - System.currentTimeMillis() > 3_000_000L);

        // the splash asks the server for its version status
        host.launch();
        // After the splash's server request, the corrected time is back within 2,000 ms of the
        // device clock.
        assertEquals(System.currentTimeMillis(), clock.getCorrectedTimeMillis(), 2_000);
    }
}
