package com.selrobex.riderapp.rides;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchActivity;
import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryView;
import com.selrobex.riderapp.dynamic.map.RiderMapView;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsActivity;
import com.selrobex.riderapp.dynamic.rideoption.time.Place;
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest;
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption;
import com.selrobex.riderapp.models.serialized.ChariotLocation;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * A rider of the ride tests: the host with the backend stand-in, a signed-in account in San
 * Francisco, and the steps a rider takes to reach the ride screens. The app's clock (TimeSource)
 * reads the device clock, which the tests' @Config makes Robolectric's: it is set to the real time
 * here and only moves when a test moves it.
 */
final class Rider {

    static final String EMAIL = "rider@example.com";
    static final String PASSWORD = "secret123";
    /** Near the first stop of the California Eastbound line, and near its last stop. */
    static final ChariotLocation PICKUP = new ChariotLocation(37.78880, -122.43370, "2400 California St");
    static final ChariotLocation DROPOFF = new ChariotLocation(37.79390, -122.39650, "1 California St");

    final AppHost host;
    final String token;
    private HeldDelays polls;

    private Rider(AppHost host, String token) {
        this.host = host;
        this.token = token;
    }

    /** A fresh server with service all day and a rider with $20 of credit, standing at the pickup. */
    static Rider start() {
        return start(20);
    }

    static Rider start(double credit) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
        AppHost host = AppHost.start();
        host.server.setServiceHours(0, 86399);
        String token = host.server.addUser(EMAIL, PASSWORD, "Ria", "Rider", "+14155550123");
        host.server.addCredit(EMAIL, credit);
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(PICKUP.getLatLng().latitude);
        here.setLongitude(PICKUP.getLatLng().longitude);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return new Rider(host, token);
    }

    void stop() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        host.stop();
    }

    /**
     * From here on the app polls its rides once when it starts watching them, and again only when
     * {@link #nextPoll()} says so (test-side hook on the io scheduler the polls wait on).
     */
    void holdPolls() {
        polls = new HeldDelays(Schedulers.io());
        RxJavaPlugins.setIoSchedulerHandler(io -> polls);
    }

    /** The pause between two polls of the rides ends; the next poll runs. */
    void nextPoll() {
        polls.delays.advanceTimeBy(5, TimeUnit.SECONDS);
        host.settle();
    }

    /** The rider books an offered ride option on another device; returns the server's answer. */
    String bookElsewhere(long rideOptionId) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(host.server.baseUrl() + "1/ride/" + rideOptionId).openConnection();
            post.setRequestMethod("POST");
            post.setRequestProperty("Chariot-Token", token);
            post.setDoOutput(true);
            post.getOutputStream().close();
            InputStream body = post.getResponseCode() < 400 ? post.getInputStream() : post.getErrorStream();
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Signs in through the landing and login screens; returns the booking screen. */
    Activity signIn() {
        return host.signIn(EMAIL, PASSWORD);
    }

    /**
     * On the booking screen, once it has found the rider's city: pickup and drop-off chosen in the
     * address search and confirmed with the booking button, which looks up the ride options and
     * opens them. Returns that screen.
     */
    Activity planTrip(Activity booking) {
        // The screen picks the rider's city 1.5 s (real time) after it shows; until then the
        // booking button starts that city flow over instead of confirming the pickup.
        long end = System.currentTimeMillis() + 5000;
        while (PreferenceManager.getDefaultSharedPreferences(host.app()).getString("CURRENT_CITY", null) == null
                && System.currentTimeMillis() < end) {
            host.idle();
        }
        BookingSummaryView summary = booking.findViewById(R.id.main_activity_booking_summary_view);
        choose(summary.getPickupRootView(), PICKUP);
        booking.findViewById(R.id.booking_button).performClick();
        host.settle();
        choose(summary.getDropoffRootView(), DROPOFF);
        booking.findViewById(R.id.booking_button).performClick();
        return host.settle();
    }

    private void choose(View field, ChariotLocation place) {
        field.performClick();
        AddressSearchActivity search = (AddressSearchActivity) host.settle();
        search.finishWithResult(AddressSearchActivity.Companion.createLocationResult(place));
        host.settle();
    }

    /** The ride options screen opened by its own intent, for the trip at the given time. */
    Activity openOptions(RideTimeOption time) {
        return host.open(RideOptionsActivity.createIntent(host.app(), trip(time), null));
    }

    static RideOptionsRequest trip(RideTimeOption time) {
        return new RideOptionsRequest(place(PICKUP), place(DROPOFF), time, false);
    }

    private static Place place(ChariotLocation location) {
        return new Place(location.getMainDisplayDescription(), location.getLatLng());
    }

    /** Moves the device clock on, and runs what falls due on the main thread. */
    void advanceClock(Duration duration) {
        ShadowSystemClock.advanceBy(duration);
        host.idle();
    }

    /** Runs frames for a while (each moves the clock 50 ms), for screens whose frames follow the clock. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The lines drawn on a map view (the map stand-in keeps them; read here by reflection), each as
     * its points rounded to the five decimals the server's encoded polylines carry.
     */
    static List<List<LatLng>> mapLines(View mapView) {
        try {
            Field mapField = RiderMapView.class.getDeclaredField("googleMap");
            mapField.setAccessible(true);
            Object map = mapField.get(mapView);
            Field linesField = GoogleMap.class.getDeclaredField("polylines");
            linesField.setAccessible(true);
            List<List<LatLng>> lines = new ArrayList<>();
            for (Object line : (List<?>) linesField.get(map)) {
                List<LatLng> points = new ArrayList<>();
                for (LatLng point : ((Polyline) line).getPoints()) {
                    points.add(new LatLng(Math.round(point.latitude * 1e5) / 1e5, Math.round(point.longitude * 1e5) / 1e5));
                }
                lines.add(points);
            }
            return lines;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView()).toString();
    }

    static String dialogTexts() {
        Dialog dialog = AppHost.shownDialog();
        return dialog == null ? "" : AppHost.visibleTexts(dialog.getWindow().getDecorView()).toString();
    }

    /** Taps the shown view under root whose text is the given one. */
    static void tap(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown()
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** The views with the id under root, in tree order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    static List<View> views(Activity activity, int id) {
        return views(activity.getWindow().getDecorView(), id);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
