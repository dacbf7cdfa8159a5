/*
 * Checks the ride history screen from start to finish. The test puts a rider with three rides at
 * fixed times on the stub server, signs in through the app, and opens the rides screen from the
 * booking screen's drawer. From the visible texts it keeps only the year headers and trip labels,
 * so it checks their order apart from dates and fares.
 */
package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rider's past rides from the server, newest first under a header for each year. */
@RunWith(RobolectricTestRunner.class)
public class RideHistoryTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void pastRidesAreListedByYear() {
        Rider.add(host);
        // Rides are added oldest first, but the expected list is newest first, so the order shown
        // comes from the app and not from insertion order. Trip numbers follow insertion order:
        // the oldest ride is Trip #1001.
        host.server.addRide(Rider.EMAIL, Instant.parse("2024-06-03T12:00:00Z").getEpochSecond());
        host.server.addRide(Rider.EMAIL, Instant.parse("2025-02-03T12:00:00Z").getEpochSecond());
        host.server.addRide(Rider.EMAIL, Instant.parse("2025-03-03T12:00:00Z").getEpochSecond());
        Activity booking = Rider.signIn(host, Rider.EMAIL);

        List<String> texts = Rider.texts(Rider.openFromDrawer(host, booking, R.id.nav_rides));

        List<String> yearsAndTrips = new ArrayList<>();
        for (String text : texts) {
            // Keeps four-digit texts (year headers) and "Trip #" labels and drops the rest. For
            // example, "2025" and "Trip #1003" pass, while "$3.00" and "Mar 03, ..." do not.
            if (text.matches("\\d{4}|Trip #\\d+")) {
                yearsAndTrips.add(text);
            }
        }
        assertEquals(Arrays.asList("2025", "Trip #1003", "Trip #1002", "2024", "Trip #1001"), yearsAndTrips);
        // the newest ride's day, and its fare, priced for the city
        assertTrue(texts.get(2), texts.get(2).startsWith("Mar 03, "));
        // These fixed indexes tie the test to the order of texts at the top of the screen, so any
        // new text above the newest ride shifts them.
        assertEquals("$3.00", texts.get(3));
    }
}
