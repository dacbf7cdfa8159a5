package com.selrobex.riderapp.rides2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity;

/**
 * The ride tests' rider: the host with a fresh backend stand-in, a rider with location allowed,
 * rides arranged on the server, and the host's part where a ride screen hands over to booking.
 */
final class Trips {

    static final String EMAIL = "ria@example.com";

    final AppHost host = AppHost.start();

    Trips() {
        host.server.addUser(EMAIL, "secret123", "Ria", "Rider", "+14155550123");
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A ride of the rider on the server, picked up this many seconds from now (negative: past). */
    long ride(long inSeconds) {
        return host.server.addRide(EMAIL, System.currentTimeMillis() / 1000 + inSeconds);
    }

    Activity signIn() {
        return host.signIn(EMAIL, "secret123");
    }

    /** The ride's detail screen, opened by its own intent. */
    Activity detail(long rideId) {
        return host.open(detailIntent(rideId));
    }

    Intent detailIntent(long rideId) {
        return new Intent(host.app(), RideDetailActivity.class).putExtras(RideDetailActivity.IntentArgs.createArgs(rideId));
    }

    /** Runs the app (its ride tracking polls every 5 s) until the screen shows the text. */
    String await(Activity screen, String text) {
        long end = System.currentTimeMillis() + 15_000;
        while (!texts(screen).contains(text) && System.currentTimeMillis() < end) {
            host.idle();
        }
        return texts(screen);
    }

    /**
     * Runs the app until the screen closes, having started the next one; as Android does, the
     * screen below comes back before the new one starts on top of it. Returns the new screen.
     */
    Activity leave(Activity screen) {
        long end = System.currentTimeMillis() + 15_000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            host.idle();
        }
        Intent next = shadowOf(host.app()).getNextStartedActivity();
        host.settle();
        return next == null ? host.current() : host.open(next);
    }

    /** Time passes on the device; what falls due on the main thread runs. */
    void after(java.time.Duration time) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(time);
        host.idle();
    }

    static String texts(Activity screen) {
        return AppHost.visibleTexts(screen.getWindow().getDecorView()).toString();
    }
}
