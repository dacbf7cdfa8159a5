/*
 * Checks what happens when a signed-in rider taps a ride option's price to book it. With credit,
 * the ride is created and its detail opens; without credit, the app opens payments. When the
 * server's state has changed since the options were listed, each refusal shows its own dialog.
 * Each test starts its own Rider and alters the server through rider.host.server between steps.
 */
package com.selrobex.riderapp.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption;
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption;
import com.selrobex.riderapp.fragments.SingleFragmentActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Booking a ride option, the detour to payments, and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selrobex.riderapp.dynamic.util.TimeSource")
public class RideBookingTest {

    private Rider rider;

    @After
    public void tearDown() {
        // Also removes the io scheduler hook that a test may have set with holdPolls.
        rider.stop();
    }

    @Test
    public void bookingAnOptionCreatesTheRideAndOpensItsDetail() {
        rider = Rider.start();
        Activity options = rider.planTrip(rider.signIn());
        // The first shown price view is taken as the book button of the first listed option.
        Rider.views(options, R.id.ride_option_price).get(0).performClick();
        Activity detail = rider.host.settle();
        assertTrue(detail instanceof RideDetailActivity);
        String shown = Rider.texts(detail);
        assertTrue(shown, shown.contains("Ride booked"));
        assertTrue(shown, shown.contains("Fillmore & California"));
    }

    @Test
    public void withoutPassOrCreditBookingSendsTheRiderToPayments() {
        rider = Rider.start(0);
        rider.signIn();
        Activity options = rider.openOptions(RideTimeOption.Immediate.INSTANCE);
        Rider.views(options, R.id.ride_option_price).get(0).performClick();
        Activity payments = rider.host.settle();
        assertTrue(payments instanceof SingleFragmentActivity);
        assertTrue(Rider.texts(payments).contains("Add a card"));
        rider.host.back();
        // Back from payments must return to the same options activity instance, not a new one.
        assertEquals(options, rider.host.current());
    }

    @Test
    public void eachRefusalOfTheServerShowsItsDialog() {
        rider = Rider.start();
        // Set before sign-in, and nextPoll is never called here, so after the first poll the app
        // does not reload its rides during the test.
        rider.holdPolls();
        rider.signIn();
        Activity options = rider.openOptions(RideTimeOption.Immediate.INSTANCE);
        // Read from the view model for each option's pickup time and id; offered.get(i) is taken
        // to match book.get(i).
        List<RideOption> offered = ViewModelProviders.of((FragmentActivity) options).get(RideOptionsViewModel.class)
                .getRideOptionsState().getValue().getCommutes().get(0).getRideOptions();
        List<View> book = Rider.views(options, R.id.ride_option_price);
        String gone = "[Ride no longer available, Please choose another ride., View available rides]";

        // insufficient_funds: the credit went elsewhere after the options were shown
        rider.host.server.addCredit(Rider.EMAIL, -20);
        // Minus 20 takes the $20 start credit to zero, so the second option is refused; the next
        // line gives the credit back.
        assertEquals("[No valid pass, Buy a pass or add credit to book this ride., Go to payments, Later]", refusal(book.get(1)));
        rider.host.server.addCredit(Rider.EMAIL, 20);
        // full: the other seats of the first departure were taken meanwhile
        rider.host.server.addUser("other@example.com", "secret123", "Otto", "Other", null);
        for (int seat = 0; seat < 4; seat++) {
            // Pickup times are passed to the server in epoch seconds, hence the division by 1000.
            rider.host.server.addRide("other@example.com", offered.get(0).getPickupEta().getMillis() / 1000);
        }
        assertEquals(gone, refusal(book.get(0)));
        // too_late: the rider booked the second departure on another device
        assertTrue(rider.bookElsewhere(offered.get(1).getId()).startsWith("{\"error\":false"));
        assertEquals(gone, refusal(book.get(1)));
        // double_ride: a second booking for the same time
        assertEquals("[Already booked, You already have a ride booked., OK]", refusal(book.get(0)));
        // None of the refusals leaves the options screen.
        assertEquals(options, rider.host.current());
    }

    /** Books with the button and returns the dialog's texts; the dialog is then closed. */
    private String refusal(View bookButton) {
        bookButton.performClick();
        // Lets the booking request answer and the dialog appear before its texts are read; the
        // second settle, after cancel, leaves no dialog for the next call.
        rider.host.settle();
        String shown = Rider.dialogTexts();
        AppHost.shownDialog().cancel();
        rider.host.settle();
        return shown;
    }
}
