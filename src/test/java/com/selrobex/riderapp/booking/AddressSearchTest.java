/*
 * Drives the address search screen end to end. Each test gets a host started with location granted
 * and a position inside the pickup area, and the host is stopped after each test. The tests open
 * search from the booking summary's pickup row, type queries, tap results, and check what comes
 * back on the booking screen or what reached the host's server. type lets the app's timers run for
 * about 500 ms, so the results reflect the query before the test asserts on them.
 */
package com.selrobex.riderapp.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchActivity;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryView;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Address search, from the booking screen's pickup row and back; saving home or work. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = BookingDevice.startInArea();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity openSearch(Activity booking) {
        BookingDevice.aSecondLater();
        ((BookingSummaryView) booking.findViewById(R.id.main_activity_booking_summary_view)).getPickupRootView().performClick();
        // settle returns the activity now in front, which after the click is the search screen.
        return host.settle();
    }

    private List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    private void type(Activity search, String query) {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        BookingDevice.waitFor(host, 500);
    }

    @Test
    public void typingFindsPlacesAndTheChoiceComesBackToBooking() {
        Activity booking = BookingDevice.signedIn(host);
        Activity search = openSearch(booking);
        assertTrue(search instanceof AddressSearchActivity);
        RecyclerView results = search.findViewById(R.id.address_recycler_view);

        type(search, "zanzibar");
        // A query with no match empties the results but keeps the results list shown.
        assertEquals("no match, no rows", 0, results.getAdapter().getItemCount());
        assertTrue(results.isShown());
        assertFalse("favourites and recents give way", search.findViewById(R.id.favorites_recycler_view).isShown());
        type(search, "ferry");
        assertEquals(1, results.getAdapter().getItemCount());
        // click fails unless a shown view reads exactly this text. It then taps the nearest
        // clickable view at or above it, which is the result's row.
        BookingDevice.click(results, "Ferry Building");

        // Choosing a result closes search. The booking activity obtained before the search now
        // shows the chosen place.
        assertTrue(host.settle() instanceof BookingActivity);
        assertTrue(texts(booking).contains("Ferry Building"));
    }

    @Test
    public void searchingAgainOffersRecentsFavouritesAndTheRoutesStops() {
        Activity booking = BookingDevice.signedIn(host, "ann@acme.example");
        Activity search = openSearch(booking);
        type(search, "union square");
        BookingDevice.click(search.findViewById(R.id.address_recycler_view), "Union Square");
        // This first search leaves Union Square among the recents offered by the next search.
        host.settle();

        search = openSearch(booking);
        List<String> offered = texts(search);
        // Reopened without typing, search offers home, work, current location, recents and the
        // routes tab together.
        assertTrue(offered.toString(), offered.containsAll(java.util.Arrays.asList("Home", "Work", "Current location", "Recent", "Routes")));
        assertTrue(AppHost.visibleTexts(search.findViewById(R.id.recent_list)).contains("Union Square"));
        ((android.support.design.widget.TabLayout) search.findViewById(R.id.vp_tabs)).getTabAt(1).select();
        // Tab index 1 is selected, and settling lets its list show a route, whose stops appear
        // once the route is tapped.
        host.settle();
        BookingDevice.click(search.getWindow().getDecorView(), "Marina Express");
        host.settle();
        // the second stop both ways: the route of the device's half of the day shows
        BookingDevice.click(search.getWindow().getDecorView(), "Union & Fillmore");

        assertTrue(host.settle() instanceof BookingActivity);
        assertTrue(texts(booking).contains("Union & Fillmore"));
    }

    @Test
    public void savingHomePostsItAndItShowsAsAFavourite() {
        Activity booking = BookingDevice.signedIn(host);
        Activity search = openSearch(booking);
        // Tapping Home when no home is saved opens a screen for choosing and saving one, which
        // settle returns.
        BookingDevice.click(search.findViewById(R.id.favorites_recycler_view), "Home");
        Activity save = host.settle();
        type(save, "ferry");
        BookingDevice.click(save.findViewById(R.id.address_recycler_view), "Ferry Building");
        // The save action is an options menu item, so it is clicked through the activity's shadow.
        shadowOf(save).clickMenuItem(R.id.action_save);

        assertTrue(texts(host.settle()).contains("Saved to your profile"));
        // host.server keeps what the app posted. The default rider's saved home must name the
        // chosen place.
        assertTrue(host.server.savedLocation("rider@example.com", "home").contains("Ferry Building"));
        // Now that home is saved, tapping Home on the earlier search screen returns to booking
        // with Home as the pickup.
        BookingDevice.click(search.findViewById(R.id.favorites_recycler_view), "Home");
        assertTrue(host.settle() instanceof BookingActivity);
        assertTrue(AppHost.visibleTexts(booking.findViewById(R.id.main_activity_booking_summary_view)).contains("Home"));
    }

    @Test
    public void aNewRidersChosenPickupIsOfferedAsHomeOrWorkAndSaved() {
        // The offer depends on the device's hour: before noon the pickup is offered as home, and
        // from noon on as work. For example, at 09:00 getHourOfDay is 9, so morning is true and
        // the test expects "Save home".
        boolean morning = new DateTime().getHourOfDay() < 12;
        Activity search = openSearch(BookingDevice.signedIn(host));
        type(search, "ferry");
        BookingDevice.click(search.findViewById(R.id.address_recycler_view), "Ferry Building");
        host.settle();

        // shownDialog gives the modal the app opened after the first pick by this newly added
        // rider.
        Dialog modal = AppHost.shownDialog();
        List<String> offer = AppHost.visibleTexts(modal.getWindow().getDecorView());
        assertTrue(offer.toString(), offer.contains(morning ? "Save as your home address?" : "Save as your work address?"));
        BookingDevice.click(modal.getWindow().getDecorView(), morning ? "Save home" : "Save work");
        assertTrue(texts(host.settle()).contains("Saved to your profile"));
        // Saving closes the modal as well as posting the address.
        assertFalse(modal.isShowing());
        assertTrue(host.server.savedLocation("rider@example.com", morning ? "home" : "work").contains("Ferry Building"));
    }
}
