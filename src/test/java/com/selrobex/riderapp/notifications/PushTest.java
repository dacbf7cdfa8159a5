/*
 * Drives the app's push handling on a fresh AppHost per test, whose server holds one user.
 * PushHost.deliver hands the app a message or token-refresh bundle, and the tests read what the
 * app posts through Robolectric's shadow NotificationManager and what it registers on the server.
 * A ride update on the ride_updates channel must show one notification, and tapping it must open a
 * new booking screen and clear it. The same message before sign-in, or on another channel, must
 * show none. The server counts token registrations, so the last test checks that only a changed
 * token is sent again.
 */
package com.selrobex.riderapp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Ride-update messages from the push host, and the push token the app registers with the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Intent actions given to PushHost.deliver: the first carries an incoming message, the second
     * a token refresh.
     */
    private static final String MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    private static final String TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String EMAIL = "ann@example.com";

    private AppHost host;

    @Before
    public void start() throws Exception {
        host = AppHost.start();
        host.server.addUser(EMAIL, "secret123", "Ann", "Lee", null);
    }

    @After
    public void stop() {
        host.stop();
    }

    private Activity signIn() {
        return host.signIn(EMAIL, "secret123");
    }

    private static Bundle message(String channel) {
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        message.putString("channel", channel);
        message.putString("title", "Your shuttle is near");
        message.putString("body", "Shuttle 301 arrives at Fillmore & California in 2 minutes.");
        return message;
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(host.app().getSystemService(NotificationManager.class));
    }

    /** Runs the main thread while the app's background work answers, up to about 3 s. */
    private boolean waitFor(BooleanSupplier condition) {
        // Stops as soon as the condition holds; the last check is returned so the caller can
        // assert on it even after all 30 idle rounds.
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            host.idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void rideUpdateIsNotifiedOnItsChannelAndItsTapOpensBooking() throws Exception {
        Activity booking = signIn();
        PushHost.deliver(host.app(), MESSAGE, message("ride_updates"));

        NotificationManager manager = host.app().getSystemService(NotificationManager.class);
        // The app must have created this channel itself, at IMPORTANCE_MAX, before posting to it.
        assertEquals(NotificationManager.IMPORTANCE_MAX, manager.getNotificationChannel("ride_updates").getImportance());
        assertEquals(1, notifications().size());
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("ride_updates", shown.getChannelId());
        // Title and body are expected in the big-style extras, not only in the plain title and
        // text.
        assertEquals("Your shuttle is near", shown.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("Shuttle 301 arrives at Fillmore & California in 2 minutes.",
                shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        shown.contentIntent.send();
        // send() fires the notification's pending intent; settle returns the activity that ends up
        // in front.
        Activity opened = host.settle();
        assertTrue(opened instanceof BookingActivity);
        assertNotSame(booking, opened);
        // A count of zero after the tap means the notification is removed once it has been opened.
        assertEquals(0, notifications().size());
    }

    @Test
    public void messagesSignedOutOrOnAnotherChannelShowNothing() throws Exception {
        // Delivered before anyone has signed in.
        PushHost.deliver(host.app(), MESSAGE, message("ride_updates"));
        assertEquals(0, notifications().size());
        signIn();
        PushHost.deliver(host.app(), MESSAGE, message("promotions"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void aNewTokenIsRegisteredOnceAndNotAgainWhileUnchanged() throws Exception {
        signIn();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Registration runs in the background after sign-in, so the test idles until the server
        // holds the token.
        assertTrue(waitFor(() -> token.equals(host.server.pushToken(EMAIL))));

        // the push host reports a refresh that leaves the token as it was
        PushHost.deliver(host.app(), TOKEN_REFRESH, new Bundle());
        host.settle();
        // Still one registration: a refresh that leaves the token unchanged sends nothing.
        assertEquals(1, host.server.pushRegistrations(EMAIL));

        PushHost.rotateToken(host.app(), "rotated-token");
        PushHost.deliver(host.app(), TOKEN_REFRESH, new Bundle());
        assertTrue(waitFor(() -> "rotated-token".equals(host.server.pushToken(EMAIL))));
        host.settle();
        assertEquals(2, host.server.pushRegistrations(EMAIL));
    }
}
