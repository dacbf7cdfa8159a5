/*
 * Signs a user in, then has the server publish terms version 3 so that the reopened app stops on
 * the splash with a terms dialog. Next with the box unchecked shows an error and keeps the dialog
 * open. Checking the box hides the error, and Next then goes on to booking. A further reopen goes
 * straight to booking, so the acceptance reached the server.
 */
package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingActivity;
import com.selrobex.riderapp.dynamic.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user accepts newly published terms before the app goes on. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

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
    public void newTermsMustBeCheckedBeforeNextAcceptsThemAndRoutes() {
        host.server.addUser("rita@mail.example", "secret12", "Rita", "Rider", null);
        host.signIn("rita@mail.example", "secret12");
        // Set after signing in, so the new version is only met by the reopened app's start.
        host.server.setTermsVersion(3);

        Activity screen = Reopen.reopen(host);
        assertEquals(SplashActivity.class, screen.getClass());
        Dialog terms = AppHost.shownDialog();
        assertNotNull(terms);
        TextView error = terms.findViewById(R.id.terms_error);
        // INVISIBLE rather than GONE, so the error keeps its place in the layout.
        assertEquals(View.INVISIBLE, error.getVisibility());

        terms.findViewById(R.id.terms_next).performClick();
        host.settle();
        // The unchecked box blocks Next: after settling, the same dialog is still showing.
        assertTrue(terms.isShowing());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(AppHost.visibleTexts(terms.getWindow().getDecorView()).contains("Please accept the terms to continue."));

        ((CheckBox) terms.findViewById(R.id.terms_check)).setChecked(true);
        // Checking the box alone hides the error; idle lets any update it posted run.
        host.idle();
        assertEquals(View.INVISIBLE, error.getVisibility());
        terms.findViewById(R.id.terms_next).performClick();
        // With the box checked, Next closes the dialog and the splash goes on to booking.
        assertEquals(BookingActivity.class, host.settle().getClass());

        // accepted on the server: the next start goes straight on
        assertEquals(BookingActivity.class, Reopen.reopen(host).getClass());
    }
}
