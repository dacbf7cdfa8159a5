/*
 * Drives a rider's ride screens end to end under Robolectric through the shared Trips helper. Each
 * test puts a ride on the host's server with a pickup time relative to now, signs in, and opens or
 * reaches the ride's detail screen. It then clicks through that screen, running the main looper
 * between steps with settle, await or leave. The pickup offset chooses the case: 3600 s ahead
 * gives an upcoming ride, 60 s past a ride already under way (per its comment), and 7200 s past a
 * completed one.
 */
package com.selrobex.riderapp.rides2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.imagedetail.ImageDetailActivity;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Cancelling a ride, a ride the service cancels, the completed ride, stop photos. */
@RunWith(RobolectricTestRunner.class)
public class RideLifecycleTest {

    /**
     * JUnit 4 builds a new instance for every test method, so each test gets its own Trips, with
     * its own started host and signed-up rider.
     */
    private final Trips trips = new Trips();

    @After
    public void tearDown() {
        // Stops the host that the Trips constructor started; JUnit runs this even when the test
        // fails.
        trips.host.stop();
    }

    @Test
    public void cancellingFromTheBoardingPassPostsTheCancelAndTheRideLeavesTheList() {
        // Pickup an hour ahead, so the ride can still be cancelled; it is the only ride, so it
        // appears as the first selector on the booking list.
        trips.ride(3600);
        Activity booking = trips.signIn();
        booking.findViewById(R.id.rideSelectorView_0).performClick();
        // settle runs the main looper and returns the activity now on top, here the screen the
        // selector's click started.
        Activity detail = trips.host.settle();
        assertTrue(detail instanceof RideDetailActivity);
        // The cancel prompt is reached from the expanded pass's details, so the collapsed pass is
        // opened first.
        detail.findViewById(R.id.collapsed_boarding_pass).performClick();
        trips.host.settle();
        assertTrue(detail.findViewById(R.id.expanded_boarding_pass).isShown());
        detail.findViewById(R.id.expanded_boarding_pass_details).performClick();
        trips.host.settle();
        // The message argument prints every visible text when the prompt is missing.
        assertTrue(Trips.texts(detail), Trips.texts(detail).contains("Are you sure you want to cancel this ride?, Yes, cancel, Keep ride"));
        detail.findViewById(R.id.cancellation_positive).performClick();
        // leave waits until the detail screen finishes, then opens the intent it started; the
        // cancelled extra tells booking a cancel happened.
        Activity after = trips.leave(detail);
        assertTrue(after instanceof BookingActivity);
        assertTrue(after.getIntent().getBooleanExtra("cancelled", false));
        trips.host.settle();
        // The cancelled ride was the only one, so after settling no first selector is shown.
        assertFalse(after.findViewById(R.id.rideSelectorView_0).isShown());
    }

    @Test
    public void aRideTheServiceCancelsOrNoLongerKnowsShowsTheNoticeThenBooking() {
        long ride = trips.ride(3600);
        trips.signIn();
        Activity detail = trips.detail(ride);
        // The screen learns of this only on its next tracking poll, so await runs the app for up
        // to 15 s until "Got it" shows; endsWith checks that the notice's texts close the
        // bracketed list.
        trips.host.server.cancelRide(ride);
        assertTrue(trips.await(detail, "Got it").endsWith("Ride canceled, This ride is no longer available., Got it]"));
        detail.findViewById(R.id.error_dialog_positive).performClick();
        assertTrue(trips.leave(detail) instanceof BookingActivity);
        // a ride the server does not know (ride_not_found)
        Activity unknown = trips.detail(ride + 100);
        assertTrue(trips.await(unknown, "Got it").endsWith("Ride canceled, This ride is no longer available., Got it]"));
    }

    @Test
    public void aCancelTheServerRefusesShowsTheErrorAndKeepsTheRide() {
        // Pickup 60 s ago, so the server refuses the cancel.
        Activity detail = signedInDetail(trips.ride(-60)); // riding: no longer cancellable
        detail.findViewById(R.id.collapsed_boarding_pass).performClick();
        trips.host.settle();
        detail.findViewById(R.id.expanded_boarding_pass_details).performClick();
        trips.host.settle();
        detail.findViewById(R.id.cancellation_positive).performClick();
        // The refusal arrives asynchronously, so the test waits for its title before checking the
        // whole dialog.
        assertTrue(trips.await(detail, "Could not cancel").contains(
                "Could not cancel the ride, Something went wrong while cancelling. Please try again., Cancel ride, Keep ride"));
        detail.findViewById(R.id.cancellation_negative).performClick();
        trips.host.settle();
        assertFalse(Trips.texts(detail).contains("Cancel ride"));
        // Keeping the ride closes the error and leaves the same detail screen on top.
        assertEquals(detail, trips.host.current());
    }

    @Test
    public void aCompletedRideShowsItsPanelAndReturnsToBookingOnDone() {
        // Pickup two hours ago, so the detail screen opens on its ride-complete panel.
        Activity detail = signedInDetail(trips.ride(-7200));
        assertTrue(Trips.texts(detail), detail.findViewById(R.id.include_ride_complete).isShown());
        assertTrue(Trips.texts(detail).endsWith("Walk to destination, 1 California St, Walk to destination, Close]"));
        detail.findViewById(R.id.ride_complete_primary).performClick();
        assertTrue(trips.leave(detail) instanceof BookingActivity);
    }

    @Test
    public void theNinetySecondsCountFromTheRideEndAcrossARecreatedScreen() {
        trips.signIn();
        // Built with an ActivityController rather than opened through the host, since the
        // controller offers recreate().
        ActivityController<RideDetailActivity> screen = Robolectric.buildActivity(RideDetailActivity.class,
                trips.detailIntent(trips.ride(-7200))).setup();
        trips.await(screen.get(), "Close");
        // after advances the main looper's clock, so timers the screen posted fall due without
        // real waiting.
        trips.after(Duration.ofSeconds(60));
        screen.recreate();
        trips.await(screen.get(), "Close");
        trips.after(Duration.ofSeconds(29));
        // 60 s before and 29 s after recreation make 89 s, and the screen is still open; at 90 s
        // it finishes, so the count kept running across recreate instead of restarting, which
        // would have finished it at 150 s.
        assertFalse(screen.get().isFinishing());
        trips.after(Duration.ofSeconds(1));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aStopPhotoOpensTheImageViewerWhichPagesAndHidesItsChromeOnATap() {
        Activity detail = signedInDetail(trips.ride(3600));
        detail.findViewById(R.id.ride_segment_photo).performClick(); // the pickup card's photo
        // The click on the pickup card's photo starts the image viewer, which settle returns.
        Activity viewer = trips.host.settle();
        assertTrue(viewer instanceof ImageDetailActivity);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Both stops' captions are listed, pickup first, because the ViewPager also keeps the
        // neighbouring page laid out.
        assertEquals("[Pickup at Fillmore & California, In front of the bakery, north side of the street., "
                + "Drop-off at Drumm & California, At the end of the cable car line.]", Trips.texts(viewer));
        assertTrue(viewer.findViewById(R.id.page_indicator).isShown());
        pager.setCurrentItem(1);
        trips.host.settle();
        assertEquals(1, pager.getCurrentItem());
        View photo = viewer.findViewById(R.id.photo_view);
        // A down at 0 ms and an up at 10 ms on the same point make a tap, not a drag, and the tap
        // hides the viewer's chrome.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        trips.host.settle();
        assertFalse(viewer.findViewById(R.id.back_button).isShown());
        assertFalse(viewer.findViewById(R.id.page_indicator).isShown());
        // Back button, indicator and captions are all hidden, so no visible text is left.
        assertEquals("[]", Trips.texts(viewer));
        // performClick works even on the hidden back button, and it returns to the detail screen
        // left below.
        viewer.findViewById(R.id.back_button).performClick();
        assertEquals(detail, trips.host.settle());
    }

    /**
     * Opens the ride's detail by its own intent, skipping the booking list.
     */
    private Activity signedInDetail(long ride) {
        trips.signIn();
        return trips.detail(ride);
    }
}
