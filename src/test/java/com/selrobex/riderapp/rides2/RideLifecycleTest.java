package com.selrobex.riderapp.rides2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 32-34: cancelling a ride, a ride the service cancels, the completed ride, stop photos. */
@RunWith(RobolectricTestRunner.class)
public class RideLifecycleTest {

    private final Trips trips = new Trips();

    @After
    public void tearDown() {
        trips.host.stop();
    }

    @Test
    public void cancellingFromTheBoardingPassPostsTheCancelAndTheRideLeavesTheList() {
        trips.ride(3600);
        Activity booking = trips.signIn();
        booking.findViewById(R.id.rideSelectorView_0).performClick();
        Activity detail = trips.host.settle();
        assertTrue(detail instanceof RideDetailActivity);
        detail.findViewById(R.id.collapsed_boarding_pass).performClick();
        trips.host.settle();
        assertTrue(detail.findViewById(R.id.expanded_boarding_pass).isShown());
        detail.findViewById(R.id.expanded_boarding_pass_details).performClick();
        trips.host.settle();
        assertTrue(Trips.texts(detail), Trips.texts(detail).contains("Are you sure you want to cancel this ride?, Yes, cancel, Keep ride"));
        detail.findViewById(R.id.cancellation_positive).performClick();
        Activity after = trips.leave(detail);
        assertTrue(after instanceof BookingActivity);
        assertTrue(after.getIntent().getBooleanExtra("cancelled", false));
        trips.host.settle();
        assertFalse(after.findViewById(R.id.rideSelectorView_0).isShown());
    }
}
