/*
 * Covers the ride options screen. It checks the error screen for each kind of server refusal, a
 * later time slot picked on the wheel dialog, an option's commute legs drawn on the map, and the
 * 90-second expiry of listed options. setUp starts a fresh Rider with $20 credit and all-day
 * service. errorScreen opens the screen by intent for a given request and closes it again, and
 * viewModel reads the screen's RideOptionsViewModel so tests can check the state behind the views.
 * Expiry and the wheel are driven through the clock, by advanceClock and frames.
 */
package com.selrobex.riderapp.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsActivity;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;
import com.selrobex.riderapp.dynamic.rideoption.time.Place;
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption;
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest;
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selrobex.nikepicker.WheelView;
import com.selrobex.riderapp.dynamic.util.TimeFormatter2;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Ride options requested from the server, listed, expired, by time slot, on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selrobex.riderapp.dynamic.util.TimeSource")
public class RideOptionsTest {

    private Rider rider;

    @Before
    public void setUp() {
        rider = Rider.start();
    }

    @After
    public void tearDown() {
        rider.stop();
    }

    @Test
    public void eachRefusalOfTheServerShowsItsScreen() {
        rider.signIn();
        // full: every departure of the one line that serves the trip has its four seats taken
        RideOptionsViewModel listed = viewModel(rider.openOptions(RideTimeOption.Immediate.INSTANCE));
        rider.host.server.addUser("other@example.com", "secret123", "Otto", "Other", null);
        // Four rides by the other user at every listed departure's pickup time, given in epoch
        // seconds, leave no seat on that line.
        for (RideOption option : listed.getRideOptionsState().getValue().getCommutes().get(0).getRideOptions()) {
            for (int seat = 0; seat < 4; seat++) {
                rider.host.server.addRide("other@example.com", option.getPickupEta().getMillis() / 1000);
            }
        }
        // Closes the options screen used to read the departures before errorScreen opens another
        // one.
        rider.host.back();
        assertEquals("[Shuttles full, All shuttles nearby are full.\nService runs until 11:59 PM]", errorScreen(Rider.trip(RideTimeOption.Immediate.INSTANCE)));
        // no_chariots: the pickup lies in the service area but no stop is within walking distance
        assertEquals("[No shuttles available, No shuttles are available right now.]",
                errorScreen(new RideOptionsRequest(new Place("Lower Haight", new LatLng(37.7740, -122.4400)),
                        Rider.trip(RideTimeOption.Immediate.INSTANCE).getTo(), RideTimeOption.Immediate.INSTANCE, false)));
        // unserviceable: the pickup lies outside every service area
        assertEquals("[Something went wrong., Something went wrong.]",
                errorScreen(new RideOptionsRequest(new Place("Oakland", new LatLng(37.8044, -122.2712)),
                        Rider.trip(RideTimeOption.Immediate.INSTANCE).getTo(), RideTimeOption.Immediate.INSTANCE, false)));
        // out_of_service: the shuttles run only from three to four hours from now
        int now = java.time.LocalTime.now(java.time.ZoneId.of("America/Los_Angeles")).toSecondOfDay();
        // Seconds of the day in Los Angeles time. Before 72000 the window runs from now+3 h to
        // now+4 h: now 36000 gives 46800 to 50400. From 72000 on, it is placed 4 h to 3 h earlier:
        // now 80000 gives 65600 to 69200. Either way the window ends before midnight and excludes
        // now.
        int start = now < 72000 ? now + 10800 : now - 14400;
        rider.host.server.setServiceHours(start, start + 3600);
        assertEquals("[Something went wrong., Something went wrong.]", errorScreen(Rider.trip(RideTimeOption.Immediate.INSTANCE)));
    }

    @Test
    public void pickingALaterSlotOnTheWheelRequestsTheOptionsForThatTime() {
        rider.signIn();
        Activity options = rider.openOptions(RideTimeOption.Immediate.INSTANCE);
        RideOptionsViewModel viewModel = viewModel(options);
        // The fourth slot offered; the wheel is later moved three items on from the first to reach
        // it.
        RideTimeOption.Custom slot = (RideTimeOption.Custom) viewModel.getTimeSlots().getValue().get(3);

        // The wheel re-centres on every frame: frames follow the clock from here on.
        ShadowChoreographer.setPaused(true);
        // The header action opens the time picker dialog; the frames let it show and lay out
        // before its views are read.
        options.findViewById(R.id.ride_options_action).performClick();
        rider.frames(20);
        android.view.View picker = AppHost.shownDialog().getWindow().getDecorView();
        // The rider drags the wheel three items on and lets go.
        WheelView wheel = picker.findViewById(R.id.time_wheel);
        // One step of the wheel in pixels: an item's height plus 8 dp.
        int pitch = wheel.getChildAt(0).getHeight() + Math.round(8 * wheel.getResources().getDisplayMetrics().density);
        wheel.scrollBy(0, pitch * 3);
        // Reporting the scroll as idle, as a release would, lets the wheel settle and select an
        // item.
        wheel.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        rider.frames(20);
        assertEquals(3, wheel.getSelectedItemPosition());
        picker.findViewById(R.id.time_slot_confirm).performClick();
        rider.frames(40);

        // Confirming must put the chosen slot into the request that the options were loaded for.
        assertEquals(slot, viewModel.getRideOptionsRequest().getValue().getTimeSlot());
        TextView header = options.findViewById(R.id.ride_options_action);
        assertEquals(new TimeFormatter2(options).formatTimeSlot(slot), header.getText().toString());
        List<RideOption> found = viewModel.getRideOptionsState().getValue().getCommutes().get(0).getRideOptions();
        // The first option found must not pick up more than a minute before the slot.
        assertTrue(found.get(0).getPickupEta().isAfter(slot.getDateTime().minusMinutes(1)));
        String shown = Rider.texts(options);
        // Each option's row shows its pickup time after "At ", formatted as the app formats it.
        assertTrue(shown, shown.contains("At " + new TimeFormatter2(options).formatDateTime(found.get(0).getPickupEta())));
    }

    @Test
    public void anOptionOpensOnTheMapWithItsCommuteLegs() {
        rider.signIn();
        Activity options = rider.openOptions(RideTimeOption.Immediate.INSTANCE);
        RecyclerView list = options.findViewById(R.id.ride_options_list);
        // Tapping the first row draws that option's legs on the screen's map.
        list.getChildAt(0).performClick();
        rider.host.settle();

        List<List<LatLng>> lines = Rider.mapLines(options.findViewById(R.id.ride_options_map));
        // Exactly three lines, compared below as lists of points rounded by Rider.mapLines.
        assertEquals(3, lines.size());
        // walk to the first stop, ride along the line's five stops to the last, walk on
        assertTrue(lines.contains(Arrays.asList(Rider.PICKUP.getLatLng(), new LatLng(37.78870, -122.43376))));
        assertTrue(lines.contains(Arrays.asList(new LatLng(37.78870, -122.43376), new LatLng(37.79031, -122.42230),
                new LatLng(37.79215, -122.40907), new LatLng(37.79293, -122.40444), new LatLng(37.79398, -122.39640))));
        assertTrue(lines.contains(Arrays.asList(new LatLng(37.79398, -122.39640), Rider.DROPOFF.getLatLng())));

        rider.host.back();
        // Back leaves the map and shows the list again on the same activity.
        assertTrue(options.findViewById(R.id.ride_options_list).isShown());
    }

    private String errorScreen(RideOptionsRequest request) {
        // Opened by intent rather than through booking, so any request can be tried; only the
        // texts inside the error screen view are read.
        Activity options = rider.host.open(RideOptionsActivity.createIntent(rider.host.app(), request, null));
        String shown = AppHost.visibleTexts(options.findViewById(R.id.ride_options_error_screen)).toString();
        // Closes the screen so the next call, or the rest of the test, starts from the screen
        // below.
        rider.host.back();
        return shown;
    }

    private static RideOptionsViewModel viewModel(Activity options) {
        return ViewModelProviders.of((FragmentActivity) options).get(RideOptionsViewModel.class);
    }

    @Test
    public void optionsAreListedAndAfter90SecondsExpireToARefreshableOverlay() {
        Activity options = rider.planTrip(rider.signIn());
        // On failure, the message names the screen in front and its texts.
        assertTrue(options + " " + Rider.texts(options), options instanceof RideOptionsActivity);
        String listed = Rider.texts(options);
        assertTrue(listed, listed.contains("California Eastbound"));
        assertTrue(listed, listed.contains("$3.00"));

        rider.advanceClock(Duration.ofSeconds(89));
        // At 89 s the options are still valid and the screen stays in front.
        assertEquals(options, rider.host.settle());

        rider.advanceClock(Duration.ofSeconds(1));
        // At 90 s the options expire and the app returns to the booking screen, which shows the
        // expired overlay.
        Activity booking = rider.host.settle();
        assertTrue(booking instanceof BookingActivity);
        android.view.View overlay = booking.findViewById(R.id.main_activity_ride_options_expired_overlay);
        assertTrue(overlay.isShown());
        // Tapping the overlay loads the options for the trip again.
        overlay.performClick();
        Activity again = rider.host.settle();
        assertTrue(again instanceof RideOptionsActivity);
        assertTrue(Rider.texts(again).contains("California Eastbound"));
    }
}
