/*
 * Launches the app as from the launcher with nobody signed in and checks the landing screen and
 * its two buttons. Back from sign-in must return to that same landing screen, whose reference is
 * then used again to open sign-up.
 */
package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.login.LoginActivity;
import com.selrobex.riderapp.dynamic.login.LoginSignupActivity;
import com.selrobex.riderapp.dynamic.signup.SignupActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher a new user reaches the landing screen and leaves it both ways. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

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
    public void launcherReachesLandingWhoseButtonsOpenSignInAndSignUp() {
        Activity landing = host.launch();
        assertEquals(LoginSignupActivity.class, landing.getClass());
        // No dialog may cover the landing screen at launch.
        assertNull(AppHost.shownDialog());
        List<String> texts = AppHost.visibleTexts(landing.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Sign in") && texts.contains("Sign up"));

        landing.findViewById(R.id.sign_in).performClick();
        // settle runs the main looper and returns the activity on top.
        assertEquals(LoginActivity.class, host.settle().getClass());
        // back finishes sign-in and returns the landing screen left below it.
        assertEquals(LoginSignupActivity.class, host.back().getClass());

        // Reuses the landing reference from launch, which works only because back resumed that
        // same activity.
        landing.findViewById(R.id.sign_up).performClick();
        assertEquals(SignupActivity.class, host.settle().getClass());
    }
}
