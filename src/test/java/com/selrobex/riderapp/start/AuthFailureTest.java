package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.login.LoginActivity;
import com.selrobex.riderapp.models.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A session the server no longer accepts signs the user out to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class AuthFailureTest {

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
    public void unauthorizedAnswerLogsOutAndOpensSignIn() {
        host.server.addUser("rita@mail.example", "secret12", "Rita", "Rider", null);
        assertEquals(BookingActivity.class, host.signIn("rita@mail.example", "secret12").getClass());
        assertTrue(Session.userIsLoggedIn());

        // the server has dropped the session; the booking screen comes up again (as from a
        // ride-update notification) and its requests carry the old token
        ChariotConfig.setAuthToken("dropped-by-the-server");
        Activity screen = host.open(BookingActivity.createIntent(host.app(), false));

        assertEquals(LoginActivity.class, screen.getClass());
        assertFalse(Session.userIsLoggedIn());
        // opened on a cleared task, so back cannot return to the signed-out booking screen
        assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
