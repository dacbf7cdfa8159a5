/*
 * Signs a rider in without granting location permission and steps through the modal dialogs that
 * the booking screen then shows. The test polls for the first dialog, then advances the paused
 * main looper clock in 20 ms steps for each later change. Back and "Maybe later" move between the
 * same two dialog objects. The picker's next button stores the chosen city in default shared
 * preferences and leaves no dialog showing.
 */
package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.selrobex.modal.ModalDialog;
import com.selrobex.nikepicker.WheelView;
import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The modal flow as the booking screen runs it for a rider whose location is unknown: the
 * location prompt, then the city picker; back steps back, and picking the city ends the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class CityFlowModalsTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Dialog waitForModal() {
        // Makes up to 30 idle passes until a ModalDialog shows; after that it returns whatever is
        // shown, possibly null, and the title check then fails.
        for (int i = 0; i < 30 && !(AppHost.shownDialog() instanceof ModalDialog); i++) {
            host.idle();
        }
        return AppHost.shownDialog();
    }

    /** Runs frames, as the paused choreographer waits for the clock to move. */
    private void frames() {
        // Ten 20 ms steps give 200 ms of device time; with the choreographer paused, frames run
        // only as this clock advances.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String title(Dialog modal) {
        return ((TextView) modal.findViewById(com.selrobex.modal.R.id.title)).getText().toString();
    }

    @Test
    public void locationPromptThenCityPickerInOrderBackStepsBackAndNextPicksTheCity() {
        host.server.addUser("rita@mail.example", "secret12", "Rita", "Rider", null);
        host.signIn("rita@mail.example", "secret12");
        // the city picker's wheel re-centres on every frame
        ShadowChoreographer.setPaused(true);

        Dialog location = waitForModal();
        assertEquals("Location access", title(location));
        // Declining location access moves the flow on to the city picker.
        location.findViewById(com.selrobex.modal.R.id.secondary_button).performClick(); // Maybe later
        frames();
        Dialog picker = AppHost.shownDialog();
        // The picker is a separate dialog, and the location prompt is dismissed rather than
        // covered.
        assertTrue(picker != location && picker.isShowing());
        assertFalse(location.isShowing());
        WheelView wheel = picker.findViewById(R.id.picker_view);
        assertEquals(0, wheel.getSelectedItemPosition());

        // Back on the picker brings back the same location dialog object, not a new one.
        picker.onBackPressed();
        frames();
        assertTrue(location.isShowing());
        assertFalse(picker.isShowing());

        // Declining again reshows the same picker instance.
        location.findViewById(com.selrobex.modal.R.id.secondary_button).performClick();
        frames();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.next).performClick();
        frames();
        assertFalse(picker.isShowing());
        assertNull(AppHost.shownDialog());
        // The wheel's first item, left selected, is saved as the string "1" under CURRENT_CITY.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(host.app()).getString("CURRENT_CITY", null));
    }
}
