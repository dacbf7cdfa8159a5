/*
 * Launches the app against a test server that sets either a minimum or a latest build, then checks
 * the upgrade dialog the splash screen shows and where the app goes once the rider answers it. A
 * required upgrade keeps the rider on the splash, and an optional one lets them dismiss it and
 * move on.
 */
package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selrobex.modal.ModalDialog;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.login.LoginSignupActivity;
import com.selrobex.riderapp.dynamic.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash checks the app's build against the server's before it routes. */
@RunWith(RobolectricTestRunner.class)
public class VersionGateTest {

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
    public void requiredUpgradeBlocksWithAModalThatCannotBeDismissed() {
        // The modal assertions below only hold if 25061 is above the app's own build, which makes
        // the upgrade required.
        host.server.setMinimumBuild(25061);
        Activity screen = host.launch();
        assertEquals(SplashActivity.class, screen.getClass());
        Dialog modal = AppHost.shownDialog();
        assertTrue(modal instanceof ModalDialog);
        assertEquals("This version is no longer supported. Please update the app to keep riding.",
                ((TextView) modal.findViewById(com.selrobex.modal.R.id.title)).getText().toString());

        // Back must neither close the modal nor let routing leave the splash; the screen is read
        // again through settle so that any route back had started would show up.
        modal.onBackPressed();
        assertEquals(SplashActivity.class, host.settle().getClass());
        assertTrue(modal.isShowing());
    }

    @Test
    public void optionalUpgradeCanBeDismissedAndRoutingGoesOn() {
        // Only the latest build is set here, so the app is out of date but still allowed, and the
        // upgrade is optional.
        host.server.setLatestBuild(25061);
        Activity screen = host.launch();
        assertEquals(SplashActivity.class, screen.getClass());
        Dialog modal = AppHost.shownDialog();
        assertNotNull(modal);
        TextView later = modal.findViewById(com.selrobex.modal.R.id.secondary_button);
        // The secondary button carries the string resource for the optional case, so its text
        // tells the two modals apart.
        assertEquals(screen.getString(R.string.modal_version_soft_secondary), later.getText().toString());

        later.performClick();
        // Routing goes on only after the dismissal, and the next screen must be login or sign-up
        // rather than the splash.
        assertEquals(LoginSignupActivity.class, host.settle().getClass());
        assertFalse(modal.isShowing());
        // No dialog may be left showing once the modal is dismissed.
        assertNull(AppHost.shownDialog());
    }
}
