package com.selrobex.riderapp.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.di.ComponentAccessorsKt;

import java.time.Duration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * A rider and the device around the account and payment screens: signing in through the app
 * while the device stands in San Francisco (so the app picks that city), the display drawing
 * frames (which runs the drawer's slide), the drawer's items tapped as a user does, dialogs
 * answered, and what the app hands to other apps (SMS, share).
 */
final class Rider {

    static final String EMAIL = "ann@example.com";
    static final String PASSWORD = "password1";

    private Rider() {
    }

    /** Adds the rider Ann Lee with a verified phone; returns her session token. */
    static String add(AppHost host) {
        return host.server.addUser(EMAIL, PASSWORD, "Ann", "Lee", "+14155550123");
    }

    /** The device is in San Francisco with location allowed; [email] signs in through the app. */
    static Activity signIn(AppHost host, String email) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.7880);
        location.setLongitude(-122.4075);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        host.signIn(email, PASSWORD);
        // the booking screen picks the nearest city after a short real-time delay
        long end = System.currentTimeMillis() + 5000;
        while (currentCityId() == null && System.currentTimeMillis() < end) {
            host.idle();
        }
        return host.settle();
    }

    static String currentCityId() {
        return ComponentAccessorsKt.getAppComponent(RuntimeEnvironment.getApplication())
                .sharedPreferences().getString("CURRENT_CITY", null);
    }

    /** The display draws frames for [millis] ms of the app's clock (animations and slides run). */
    static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    /** Opens the drawer with its button on the booking screen. */
    static void openDrawer(Activity booking) {
        booking.findViewById(R.id.drawerFloatingActionButton).performClick();
        frames(booking, 500);
    }

    /** Opens the drawer on the booking screen and taps the item [id]; returns the screen it opens. */
    static Activity openFromDrawer(AppHost host, Activity booking, int id) {
        openDrawer(booking);
        booking.findViewById(id).performClick();
        return host.settle();
    }

    static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    static List<String> dialogTexts() {
        Dialog dialog = AppHost.shownDialog();
        return dialog == null ? null : AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** Presses the positive button of the alert on top. */
    static void pressOk() {
        ((AlertDialog) AppHost.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses the positive button of the alert on top and lets the app answer. */
    static void confirm(AppHost host) {
        pressOk();
        host.settle();
    }

    /** Waits for the app to hand an intent to another app (SMS, share), and takes it. */
    static Intent outsideIntent(AppHost host) {
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            host.idle();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
