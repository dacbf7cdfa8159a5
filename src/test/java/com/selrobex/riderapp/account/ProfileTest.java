/*
 * Signs a rider in and opens the profile from the drawer header, then checks which profile edits
 * reach the server, read back through Backend.me. Name, e-mail and the wheelchair switch are saved
 * with the toolbar's save action. Home and work are set on the address search screen, whose
 * results need wall-clock time to arrive. Phone verification ends either in a prefilled SMS intent
 * or in the server's refusal for a phone already verified. Logout must leave a blank token, a new
 * AppComponent and empty shared preferences.
 */
package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.base.ChariotConfig;
import com.selrobex.riderapp.di.AppComponent;
import com.selrobex.riderapp.di.ComponentAccessorsKt;
import com.selrobex.riderapp.dynamic.login.LoginSignupActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile, verifying the phone by SMS, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity openProfile() {
        Activity booking = Rider.signIn(host, Rider.EMAIL);
        return Rider.openFromDrawer(host, booking, R.id.nav_header);
    }

    /** Each changed field is saved on the server; an empty name shows the code's failure. */
    @Test
    public void profileSavesNameEmailWheelchairHomeAndWork() {
        String token = Rider.add(host);
        Activity profile = openProfile();
        // The full list of visible texts is compared in order, so any added or reordered row
        // changes this check.
        assertEquals(Arrays.asList("Profile", "Name", "Ann Lee", "E-mail", "ann@example.com", "Phone", "(415) 555-0123",
                "Edit", "Home address", "Work address", "Wheelchair accessible vehicle", "Not required", "Log out"),
                Rider.texts(profile));

        ((EditText) profile.findViewById(R.id.edit_full_name)).setText("Annie Mae Lee");
        ((EditText) profile.findViewById(R.id.edit_email)).setText("annie@example.com");
        profile.findViewById(R.id.wheelchair_switch).performClick();
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        // The save action must be visible after the edits before it is triggered.
        assertTrue(toolbar.getMenu().findItem(R.id.action_save).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        host.settle();
        saveAddress(profile, R.id.edit_pf_home, "Ferry");
        saveAddress(profile, R.id.edit_pf_work, "Oracle");

        JsonObject me = Backend.me(host, token);
        // The full name reaches the server split: Annie Mae Lee is stored as first name Annie and
        // last name Mae Lee.
        assertEquals("Annie", me.get("first_name").getAsString());
        assertEquals("Mae Lee", me.get("last_name").getAsString());
        assertEquals("annie@example.com", me.get("email").getAsString());
        // Turning the switch on is stored as 1 under prefs.
        assertEquals(1, me.getAsJsonObject("prefs").get("wheelchair_accessible_service_required").getAsInt());
        JsonObject locations = me.getAsJsonObject("locations");
        // Only part of each saved location is checked: the street line of the place picked in the
        // search.
        assertTrue(locations.toString(), locations.getAsJsonObject("home").toString().contains("1 Ferry Building"));
        assertTrue(locations.toString(), locations.getAsJsonObject("work").toString().contains("24 Willie Mays Plaza"));
        assertTrue(Rider.texts(profile).toString(), Rider.texts(profile).containsAll(Arrays.asList(
                "Required for all rides", "1 Ferry Building, San Francisco, CA 94111", "24 Willie Mays Plaza, San Francisco, CA 94107")));

        ((EditText) profile.findViewById(R.id.edit_full_name)).setText("");
        // With an empty name the save fails, a toast says so, the save action stays visible and
        // the server keeps the earlier first name.
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        host.settle();
        assertEquals("Update failed", ShadowToast.getTextOfLatestToast());
        assertTrue(toolbar.getMenu().findItem(R.id.action_save).isVisible());
        assertEquals("Annie", Backend.me(host, token).get("first_name").getAsString());
    }

    /** Edits the home or work row: search, pick the first place, save. */
    private void saveAddress(Activity profile, int row, String query) {
        profile.findViewById(row).performClick();
        Activity search = host.settle();
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        // Results arrive only after real time has passed, so host.idle is called repeatedly for
        // 1.5 seconds of wall-clock time before the first result is tapped.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            host.idle();
        }
        ((RecyclerView) search.findViewById(R.id.address_recycler_view)).getChildAt(0).performClick();
        // Saving goes through the search screen's menu, after which settling must land back on the
        // profile.
        shadowOf(search).clickMenuItem(R.id.action_save);
        assertEquals(profile, host.settle());
    }

    /** The server gives the number and text; the SMS app opens with them filled in. */
    @Test
    public void verifyingThePhoneOpensAPrefilledSms() {
        // The user is added directly with a null last argument instead of through Rider.add, and
        // the profile then offers add_phone.
        host.server.addUser(Rider.EMAIL, Rider.PASSWORD, "Ann", "Lee", null);
        Activity profile = openProfile();

        profile.findViewById(R.id.add_phone).performClick();
        assertEquals(Arrays.asList("Verify phone", "We will send you a text message to confirm.", "Cancel", "OK"), Rider.dialogTexts());
        // Pressing OK leads to the SMS app; the test reads the intent the app sent out.
        Rider.pressOk();
        Intent sms = Rider.outsideIntent(host);

        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:+14155550199", sms.getDataString());
        // The body must be VERIFY followed by exactly four digits, and the digits themselves are
        // not fixed.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").matches("VERIFY \\d{4}"));
        // Because the default passed here is false, the check fails if the extra is missing.
        assertTrue(sms.getBooleanExtra("exit_on_sent", false));
    }

    /** A phone the server has already verified: its refusal is shown with the server's message. */
    @Test
    public void verifiedPhoneShowsTheServersRefusal() {
        Rider.add(host);
        Activity profile = openProfile();

        // For the rider from Rider.add, tapping the phone and confirming brings the server's
        // refusal up as a dialog.
        profile.findViewById(R.id.edit_phone).performClick();
        Rider.confirm(host);

        assertEquals(Arrays.asList("Phone verification", "Your phone number is already verified.", "OK"), Rider.dialogTexts());
    }

    /** Logging out clears the session and preferences, rebuilds the component, lands. */
    @Test
    public void logOutClearsTheSessionAndReturnsToTheLandingScreen() {
        Rider.add(host);
        Activity profile = openProfile();
        // The component is read before logout so the one afterwards can be compared with it.
        AppComponent before = ComponentAccessorsKt.getAppComponent(RuntimeEnvironment.getApplication());

        profile.findViewById(R.id.btn_logout).performClick();
        host.settle();
        assertEquals(Arrays.asList("Do you want to log out?", "Cancel", "Log out"), Rider.dialogTexts());
        AppHost.shownDialog().findViewById(R.id.confirm_button).performClick();
        Activity landing = host.settle();

        assertTrue(landing instanceof LoginSignupActivity);
        assertTrue(profile.isFinishing());
        assertEquals("", ChariotConfig.getAuthToken());
        AppComponent after = ComponentAccessorsKt.getAppComponent(RuntimeEnvironment.getApplication());
        // assertNotSame compares identity, so a new component must have been built; resetting the
        // old one would not pass.
        assertNotSame(before, after);
        assertTrue(after.sharedPreferences().getAll().toString(), after.sharedPreferences().getAll().isEmpty());
    }
}
