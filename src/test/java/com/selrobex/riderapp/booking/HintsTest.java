/*
 * Checks the booking screen's hints on a signed-in host. It covers the pickup and drop-off
 * tooltips that show once each, the no-internet banner driven by shadow connectivity broadcasts,
 * and the overlay shown outside the city's service hours. setUp gives each test a fresh host in
 * the service area and tearDown stops it; shows tests for an exact text among a view's visible
 * texts.
 */
package com.selrobex.riderapp.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The booking screen's tooltips, banners and overlays. */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = BookingDevice.startInArea();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static boolean shows(View view, String text) {
        // List contains compares whole strings, so a text that only partly matches returns false.
        return AppHost.visibleTexts(view).contains(text);
    }

    @Test
    public void eachTooltipShowsOnceForItsStep() {
        Activity booking = BookingDevice.signedIn(host);
        View tooltip = booking.findViewById(R.id.booking_secondary_tooltip);
        // The tooltip only shows after the clock has been moved on twice.
        BookingDevice.aSecondLater();
        BookingDevice.aSecondLater();
        assertTrue(shows(tooltip, "Pick a pickup point inside the service area."));
        // Closing the pickup tooltip marks it as seen; the check after going back relies on that.
        tooltip.findViewById(R.id.close).performClick();
        BookingDevice.aSecondLater();
        assertFalse(tooltip.isShown());

        // The geocoder is primed before the drag so that the pin's new spot resolves to a street
        // address.
        BookingDevice.geocoderAnswers(booking, "333 Post St");
        BookingDevice.drag(BookingDevice.map(booking), new LatLng(37.7880, -122.4075));
        host.settle();
        // With a pickup set, the booking button moves on to the drop-off step and its own tooltip.
        booking.findViewById(R.id.booking_button).performClick();
        host.settle();
        assertTrue(shows(tooltip, "Pick a drop-off point inside the service area."));

        // Going back returns to the pickup step, where the tooltip that was already closed must
        // not return.
        booking.onBackPressed();
        host.settle();
        BookingDevice.aSecondLater();
        BookingDevice.aSecondLater();
        assertFalse("the pickup tooltip was seen", shows(tooltip, "Pick a pickup point inside the service area."));
    }

    @Test
    public void theNoInternetBannerOpensWifiSettingsAndATapHidesItUntilTheNextLoss() {
        // the device's settings app
        ComponentName settings = new ComponentName("com.android.settings", "Wifi");
        // An activity is registered for the Wi-Fi settings action so the banner's intent resolves
        // in the shadow package manager.
        IntentFilter filter = new IntentFilter(Settings.ACTION_WIFI_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.app().getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(host.app().getPackageManager()).addIntentFilterForActivity(settings, filter);
        Activity booking = BookingDevice.signedIn(host);
        View banner = booking.findViewById(R.id.main_activity_booking_banner);
        ConnectivityManager connectivity = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The starting network is kept so it can be put back later to end the outage.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        setNetwork(connectivity, null);
        assertTrue(shows(banner, "No internet connection"));
        booking.findViewById(R.id.booking_banner_label).performClick();
        // getNextStartedActivity shows the intent that the label's tap started.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.app()).getNextStartedActivity().getAction());
        // A tap on the banner itself, not on its label, hides it.
        banner.performClick();
        host.idle();
        assertFalse(banner.isShown());

        // Restoring and then losing the network brings the banner back, so a tap hides it only
        // until the next loss.
        setNetwork(connectivity, network);
        setNetwork(connectivity, null);
        assertTrue(shows(banner, "No internet connection"));
    }

    /**
     * Sets the shadow's active network (null means none), broadcasts the change and runs the main
     * looper, so receivers have updated the screen before the caller checks it.
     */
    private void setNetwork(ConnectivityManager connectivity, NetworkInfo network) {
        shadowOf(connectivity).setActiveNetworkInfo(network);
        host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.idle();
    }

    @Test
    public void outsideTheServiceHoursTheNoRidesOverlayShowsUntilTapped() {
        // Seconds since midnight in the city's zone; for example 10:00 gives 36000.
        int now = new DateTime(DateTimeZone.forID("America/Los_Angeles")).getSecondOfDay();
        BookingDevice.addRider(host, "rider@example.com");
        // From 02:00 on, the hours run from midnight to an hour ago, so 36000 gives 0 to 32400,
        // which has already ended; before 02:00 they start an hour from now and run to 86399, so
        // they have not yet begun.
        if (now >= 7200) {
            host.server.setServiceHours(0, now - 3600);
        } else {
            host.server.setServiceHours(now + 3600, 86399);
        }
        Activity booking = BookingDevice.signIn(host, "rider@example.com");

        View overlay = booking.findViewById(R.id.main_activity_no_chariots_overlay);
        assertTrue(overlay.isShown());
        // Only a non-empty message is checked, not its wording.
        assertTrue(((android.widget.TextView) overlay.findViewById(R.id.no_rides_message)).getText().length() > 0);
        overlay.performClick();
        host.idle();
        assertFalse(overlay.isShown());
    }
}
