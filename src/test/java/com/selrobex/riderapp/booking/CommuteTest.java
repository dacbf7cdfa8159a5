package com.selrobex.riderapp.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryView;
import com.selrobex.riderapp.dynamic.commute.CommutePresenter;
import com.selrobex.riderapp.dynamic.commute.CommuteRoute;
import com.selrobex.riderapp.dynamic.commute.FavoriteLocation;
import com.selrobex.riderapp.dynamic.commute.LocationUpdateResult;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionIntentKt;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsActivity;
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest;

import com.selrobex.riderapp.dynamic.util.TimeSource;
import com.selrobex.riderapp.models.serialized.ChariotLocation;
import com.selrobex.riderapp.models.serialized.CityServiceHours;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commute shortcut and the prompt that saves home and work. */
@RunWith(RobolectricTestRunner.class)
public class CommuteTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = BookingDevice.startInArea();
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failing test as well, so a failed test's host is still stopped
        // before the next test starts another.
        host.stop();
    }

    @Test
    public void bookNowTakesTheRiderBetweenHomeAndWorkByTheTimeOfDay() {
        // Both places are saved on the server before sign-in, so they already exist when the
        // booking screen loads after sign-in.
        BookingDevice.addRider(host, "rider@example.com");
        host.server.saveLocation("rider@example.com", "home", "Union Square", 37.7880, -122.4075);
        host.server.saveLocation("rider@example.com", "work", "Ferry Building", 37.7955, -122.3937);
        Activity booking = BookingDevice.signIn(host, "rider@example.com");
        // the device is in UTC; the minute's tick after the city's hours have come reads its zone
        host.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The tick's work is left to finish before the hour is read and the label is checked.
        host.settle();
        // The hour is taken in the city's zone, not the device's UTC; for example 09:00 there
        // makes morning true and expects the home-to-work leg.
        boolean morning = new DateTime(DateTimeZone.forID("America/Los_Angeles")).getHourOfDay() < 12;

        TextView bookNow = booking.findViewById(R.id.book_now_button);
        assertTrue(bookNow.isShown());
        // The clock is moved on by a second twice before the tooltip is checked.
        BookingDevice.aSecondLater();
        BookingDevice.aSecondLater();
        assertTrue("a new rider is shown the shortcut's tooltip", booking.findViewById(R.id.booking_tooltip).isShown());
        // Before noon in the city the label reads home to work; from noon on it reads work to
        // home.
        assertEquals(morning ? "Home to work" : "Work to home", bookNow.getText().toString());
        bookNow.performClick();

        // settle hands back the activity now in front, which is expected to be the ride options
        // screen that the click started.
        Activity options = host.settle();
        assertTrue(options instanceof RideOptionsActivity);
        // The request is read back from the started intent's extras, so the ends are checked as
        // the next screen receives them.
        RideOptionsRequest request = RideOptionIntentKt.getRequest(options.getIntent().getExtras());
        // In the morning the pickup is home and the drop-off is work; after noon the two swap.
        assertEquals(morning ? "Union Square" : "Ferry Building", request.getFrom().getName());
        assertEquals(morning ? "Ferry Building" : "Union Square", request.getTo().getName());
    }

    /**
     * Only home is saved here, so the stored flag is what puts book now on screen, and its click
     * opens the save prompt with work still empty.
     */
    @Test
    public void thePromptSavesHomeAndWorkSwappedAndBooksThem() {
        BookingDevice.addRider(host, "rider@example.com");
        host.server.saveLocation("rider@example.com", "home", "333 Post St", 37.7880, -122.4075);
        // nothing in the app sets this stored flag, which shows book now without both places
        host.app().getSharedPreferences("Chariot-UserPreferences-1", 0).edit().putBoolean("BOOK_NOW_ALWAYS_SHOWN", true).commit();
        Activity booking = BookingDevice.signIn(host, "rider@example.com");

        booking.findViewById(R.id.book_now_button).performClick();
        host.settle();
        // This one dialog object is kept while the search screen opens and closes, so later checks
        // see its fields after they are updated.
        Dialog prompt = AppHost.shownDialog();
        View save = prompt.findViewById(R.id.buttonSave);
        assertTrue(AppHost.visibleTexts(prompt.getWindow().getDecorView()).contains("333 Post St"));
        // Save is expected to stay off until both ends are filled.
        assertFalse("work is not set yet", save.isEnabled());
        // Tapping the work label opens the search screen, which settle returns.
        prompt.findViewById(R.id.textViewWorkLabel).performClick();
        Activity search = host.settle();
        ((EditText) search.findViewById(R.id.searchEditText)).setText("ferry");
        // The wait after typing lets the search results fill the list before a row is picked.
        BookingDevice.waitFor(host, 500);
        BookingDevice.click(search.findViewById(R.id.address_recycler_view), "Ferry Building");
        // Saving from the search screen's menu hands the chosen place back to the prompt.
        shadowOf(search).clickMenuItem(R.id.action_save);
        host.settle();
        assertTrue(AppHost.visibleTexts(prompt.getWindow().getDecorView()).contains("Ferry Building"));
        // Reverse swaps the two ends, so the place searched for work becomes home and the saved
        // home becomes work.
        prompt.findViewById(R.id.imageViewReverse).performClick();
        BookingDevice.aSecondLater();
        save.performClick();

        // waitFor gives the save and the navigation time to finish and returns the activity in
        // front, which is expected to be ride options.
        Activity options = BookingDevice.waitFor(host, 1500);
        assertFalse(prompt.isShowing());
        // The server's copies show the swap: the searched place is now home and the first saved
        // place is now work.
        assertTrue(host.server.savedLocation("rider@example.com", "home").contains("Ferry Building"));
        assertTrue(host.server.savedLocation("rider@example.com", "work").contains("333 Post St"));
        assertTrue(options instanceof RideOptionsActivity);
    }

    /**
     * A rider with nothing saved picks a pickup and then a drop-off; after the second pick the app
     * is expected to offer both as home and work.
     */
    @Test
    public void aNewRiderWhoChoosesBothEndsIsPromptedToSaveThemAsHomeAndWork() {
        // The hour is read in the JVM's default zone here, not the city's zone, and the prompt's
        // order is expected to follow it.
        boolean morning = new DateTime().getHourOfDay() < 12;
        Activity booking = BookingDevice.signedIn(host);
        BookingSummaryView summary = booking.findViewById(R.id.main_activity_booking_summary_view);
        choose(summary.getPickupRootView(), "union square", "Union Square");
        // The dialog shown after the pickup is chosen is dismissed with Cancel before booking goes
        // on.
        BookingDevice.click(AppHost.shownDialog().getWindow().getDecorView(), "Cancel");
        // The booking button moves the flow on to choosing the drop-off.
        booking.findViewById(R.id.booking_button).performClick();
        host.settle();
        choose(summary.getDropoffRootView(), "ferry", "Ferry Building");

        Dialog prompt = AppHost.shownDialog();
        List<String> shown = AppHost.visibleTexts(prompt.getWindow().getDecorView());
        // The whole list of visible texts is compared in order, so any extra or reordered text
        // fails; in the morning the pickup is listed as home.
        assertEquals(Arrays.asList("Save your home and work addresses", "Home address", morning ? "Union Square" : "Ferry Building",
                "Work address", morning ? "Ferry Building" : "Union Square", "Cancel", "Save"), shown);
        prompt.findViewById(R.id.buttonSave).performClick();
        BookingDevice.waitFor(host, 1500);
        assertFalse(prompt.isShowing());
        // the place lookup saves Union Square's street address
        assertTrue(host.server.savedLocation("rider@example.com", "home").contains(morning ? "333 Post St" : "Ferry Building"));
        assertTrue(host.server.savedLocation("rider@example.com", "work").contains(morning ? "Ferry Building" : "333 Post St"));
    }

    /**
     * Taps the field, types query on the search screen it opens, waits for results, taps the row
     * showing place, then settles back.
     */
    private void choose(View field, String query, String place) {
        field.performClick();
        Activity search = host.settle();
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        BookingDevice.waitFor(host, 500);
        BookingDevice.click(search.findViewById(R.id.address_recycler_view), place);
        host.settle();
    }

    @Test
    public void theDirectionFlipsAtNoonInTheCitysZone() throws InterruptedException {
        ChariotLocation home = new ChariotLocation(37.7880, -122.4075, "Union Square");
        ChariotLocation work = new ChariotLocation(37.7955, -122.3937, "Ferry Building");
        // 11:59 and 12:00 in Los Angeles, the city's zone, are afternoon in the device's UTC
        assertEquals(new CommuteRoute.HomeToWork(home, work), routeAt("2024-05-06T11:59:00-07:00", home, work));
        // At exactly 12:00 the route flips, and WorkToHome takes work first.
        assertEquals(new CommuteRoute.WorkToHome(work, home), routeAt("2024-05-06T12:00:00-07:00", home, work));
    }

    /**
     * Builds a presenter around a clock stopped at time, the two favourites and hours in the
     * city's zone, then polls until a route is emitted and returns the first one.
     */
    private static CommuteRoute routeAt(String time, ChariotLocation home, ChariotLocation work) throws InterruptedException {
        // The offset is kept in the instant, so 11:59-07:00 is 18:59 UTC.
        long millis = DateTime.parse(time).getMillis();
        // Only the zone is set on the hours, and the expected routes show the presenter going by
        // it rather than the clock's UTC.
        CityServiceHours hours = new CityServiceHours();
        hours.setTimeZoneId("America/Los_Angeles");
        // The hours lookup ignores the city id and always answers with the same hours object.
        CommutePresenter presenter = new CommutePresenter(new FixedClock(millis), new Favourites(home, work),
                cityId -> Observable.just(hours));
        // The observer is attached before the presenter is given a city and started, so it is
        // already listening when routes begin.
        TestObserver<CommuteRoute> routes = presenter.getRoutes().test();
        presenter.setCityId(1);
        presenter.setViewStarted(true);
        // Up to 200 rounds of draining the main looper and sleeping 10 ms, about two seconds,
        // stopping as soon as one route has arrived.
        for (int i = 0; i < 200 && routes.valueCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10); // the route is worked out on an io thread
        }
        presenter.setViewStarted(false);
        // get(0) throws if no route came within the rounds, which fails the test.
        return routes.values().get(0);
    }

    /** A device clock standing still at one moment, in UTC. */
    private static final class FixedClock implements TimeSource {
        private final long millis;

        FixedClock(long millis) {
            this.millis = millis;
        }

        /**
         * Each tick stream emits the one fixed moment and then completes, so the presenter only
         * ever sees a single time.
         */
        @Override public Observable<Long> getTenSecondTicks() { return Observable.just(millis); }
        @Override public Observable<Long> getOneMinuteTicks() { return Observable.just(millis); }
        /**
         * Zone updates report UTC, the device's zone; the city's zone comes only from the hours.
         */
        @Override public Observable<DateTimeZone> getTimeZoneUpdates() { return Observable.just(DateTimeZone.UTC); }
        @Override public long getCorrectedTimeMillis() { return millis; }
        /**
         * now is in seconds: the millis divided by 1000.
         */
        @Override public long now() { return millis / 1000; }
        @Override public DateTimeZone getDefaultTimeZone() { return DateTimeZone.UTC; }
        /**
         * Server time is ignored, so the clock never moves.
         */
        @Override public void setServerTime(Date time) { }
        @Override public long currentTimeMillis() { return millis; }
        @Override public long elapsedRealtime() { return millis; }
    }

    /** Saved home and work, as the favourites repository hands them out. */
    private static final class Favourites implements LocationsRepository {
        private final ChariotLocation home;
        private final ChariotLocation work;

        Favourites(ChariotLocation home, ChariotLocation work) {
            this.home = home;
            this.work = work;
        }

        /**
         * Each call wraps the place in a new FavoriteLocation and emits it once.
         */
        @Override public Observable<FavoriteLocation> getHomeLocation() { return Observable.just(new FavoriteLocation(home)); }
        @Override public Observable<FavoriteLocation> getWorkLocation() { return Observable.just(new FavoriteLocation(work)); }
        /**
         * No other places are saved.
         */
        @Override public Single<List<ChariotLocation>> getSavedLocations() { return Single.just(Collections.emptyList()); }
        @Override public void replaceLocations(ChariotLocation work, ChariotLocation home) { }
        /**
         * The saves never emit, so any save the presenter starts stays pending.
         */
        @Override public Single<LocationUpdateResult> saveHome(ChariotLocation location) { return Single.never(); }
        @Override public Single<LocationUpdateResult> saveWork(ChariotLocation location) { return Single.never(); }
        @Override public void deleteLocation(ChariotLocation location) { }
    }
}
