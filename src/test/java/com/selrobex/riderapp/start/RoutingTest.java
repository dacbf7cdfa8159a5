/*
 * Signs a user in, leaves the app with back and opens it again from the launcher, so the splash
 * routes from the stored session rather than from a sign-in. The first user lands on booking. For
 * the second, the test expects the sign-up screen showing its email verification step.
 */
package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.signup.SignupActivity;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash routes by session, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void signedInUserReachesBooking() {
        host.server.addUser("rita@mail.example", "secret12", "Rita", "Rider", null);
        // signIn returns the screen that signing in ends on.
        assertEquals(BookingActivity.class, host.signIn("rita@mail.example", "secret12").getClass());
        assertEquals(BookingActivity.class, Reopen.reopen(host).getClass());
    }

    @Test
    public void enterpriseUserWithUnverifiedEmailReachesEmailVerification() {
        host.server.addUser("erin@acme.example", "secret12", "Erin", "Employee", null);
        host.signIn("erin@acme.example", "secret12");
        Activity screen = Reopen.reopen(host);
        assertEquals(SignupActivity.class, screen.getClass());
        Fragment step = null;
        // Keeps the last visible fragment found if several are visible.
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                step = fragment;
            }
        }
        // String.valueOf prints the fragment found, or null, when the check fails.
        assertTrue(String.valueOf(step), step instanceof EmailVerificationFragment);
    }
}
