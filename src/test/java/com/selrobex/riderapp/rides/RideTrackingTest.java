/*
 * Tests what the app shows for rides already booked. It covers the booking screen's selector fed
 * by polling the server, the detail of a tracked ride, the answer to a ride the server does not
 * have, and the first-ride tutorial. setUp records now in epoch seconds, and rides are added on
 * the server at now plus an offset. eta formats the same offset with the app's EtaFormatter, so
 * expected and shown texts share one base.
 */
package com.selrobex.riderapp.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.ride_detail.EtaFormatter;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;
import com.selrobex.riderapp.dynamic.util.SystemTimeSource;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Booked rides polled into the ride selector, the tracked ride's detail, the first-ride tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selrobex.riderapp.dynamic.util.TimeSource")
public class RideTrackingTest {

    private Rider rider;
    /**
     * Epoch seconds, the unit addRide takes; fixed once per test.
     */
    private long now;

    @Before
    public void setUp() {
        rider = Rider.start();
        now = System.currentTimeMillis() / 1000;
    }

    @After
    public void tearDown() {
        rider.stop();
    }

    @Test
    public void upcomingRidesArePolledIntoTheSelectorEarliestFirst() {
        // Set before sign-in so the app's first poll runs at start and later ones run only on
        // nextPoll.
        rider.holdPolls();
        rider.host.server.addRide(Rider.EMAIL, now + 7200);
        rider.host.server.addRide(Rider.EMAIL, now + 2400);
        Activity booking = rider.signIn();
        View selector = booking.findViewById(R.id.main_activity_booked_trip_selector_view);
        // Added in the order 7200 then 2400, yet the collapsed selector shows only the earlier
        // one.
        assertEquals(Arrays.asList(eta(2400)), AppHost.visibleTexts(selector));

        rider.host.server.addRide(Rider.EMAIL, now + 1200);
        // The ride added after sign-in appears only once the held poll runs, and it then leads the
        // list.
        rider.nextPoll();
        assertEquals(Arrays.asList(eta(1200)), AppHost.visibleTexts(selector));
        booking.findViewById(R.id.rideSelectorView_0).performClick();
        // Tapping the first entry expands the selector to every ride, earliest first.
        assertEquals(Arrays.asList(eta(1200), eta(2400), eta(7200)), AppHost.visibleTexts(selector));
        booking.findViewById(R.id.rideSelectorView_1).performClick();
        // The second entry, the ride 2400 s away, opens its detail.
        assertTrue(rider.host.settle() instanceof RideDetailActivity);
    }

    @Test
    public void rideDetailShowsTheTrackedRideWithMapStopsEtaAndBoardingPass() {
        rider.host.server.addRide(Rider.EMAIL, now + 2400);
        rider.signIn().findViewById(R.id.rideSelectorView_0).performClick();
        Activity detail = rider.host.settle();
        String shown = Rider.texts(detail);
        assertTrue(shown, shown.contains(eta(2400)));
        assertTrue(shown, shown.contains("Fillmore & California"));
        assertTrue(shown, shown.contains("Drumm & California"));
        // The map must carry the line through the five stops, with points rounded as in
        // Rider.mapLines.
        assertTrue(Rider.mapLines(detail.findViewById(R.id.rideDetailChariotMap)).contains(Arrays.asList(
                new LatLng(37.78870, -122.43376), new LatLng(37.79031, -122.42230), new LatLng(37.79215, -122.40907),
                new LatLng(37.79293, -122.40444), new LatLng(37.79398, -122.39640))));

        // Expanding the collapsed pass must reveal a four-digit code.
        detail.findViewById(R.id.collapsed_boarding_pass).performClick();
        rider.host.settle();
        TextView code = detail.findViewById(R.id.expandedBoardingPassCodeView);
        assertTrue(code.isShown());
        assertTrue(code.getText().toString(), code.getText().toString().matches("\\d{4}"));
    }

    @Test
    public void trackingARideTheServerNoLongerHasSaysSoAndReturnsToBooking() {
        rider.signIn();
        // No ride is added on the server in this test, so id 4242 is one the server does not know.
        Activity detail = rider.host.open(new Intent(rider.host.app(), RideDetailActivity.class)
                .putExtras(RideDetailActivity.IntentArgs.createArgs(4242)));
        String shown = Rider.texts(detail);
        assertTrue(shown, shown.contains("Ride canceled, This ride is no longer available., Got it"));
        Rider.tap(detail.getWindow().getDecorView(), "Got it");
        assertTrue(detail.isFinishing());
        // The dialog's button must finish the detail and start the booking screen.
        assertEquals(BookingActivity.class.getName(), shadowOf(rider.host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstRideExplainsTheBoardingPassOnceOnly() {
        rider.host.server.addRide(Rider.EMAIL, now + 2400);
        Activity booking = rider.signIn();
        booking.findViewById(R.id.rideSelectorView_0).performClick();
        rider.host.settle();
        // The tutorial is expected only after 10 s have passed on the device clock while the
        // detail is open.
        rider.advanceClock(Duration.ofSeconds(10));
        String first = Rider.dialogTexts();
        assertTrue(first, first.startsWith("[Your first ride, Look for shuttle Shuttle 30"));
        Rider.tap(AppHost.shownDialog().getWindow().getDecorView(), "Next");
        rider.host.settle();
        String pass = Rider.dialogTexts();
        assertTrue(pass, pass.matches("\\[Your boarding pass, Show this code to the driver when you board\\., \\d{4}, Done]"));
        Rider.tap(AppHost.shownDialog().getWindow().getDecorView(), "Done");
        rider.host.settle();
        // An empty string from dialogTexts means no dialog is shown any more.
        assertEquals("", Rider.dialogTexts());

        rider.host.back();
        booking.findViewById(R.id.rideSelectorView_0).performClick();
        rider.host.settle();
        rider.advanceClock(Duration.ofSeconds(10));
        // Opening the same ride's detail again and waiting as long shows no tutorial this time.
        assertEquals("", Rider.dialogTexts());
    }

    private String eta(long inSeconds) {
        // Formats from the same now that the server rides were added with, using the system time
        // source.
        return new EtaFormatter(rider.host.app().getResources(), SystemTimeSource.instance).formatPickupEta(now + inSeconds);
    }
}
