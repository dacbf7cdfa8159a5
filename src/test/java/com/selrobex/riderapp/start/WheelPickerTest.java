package com.selrobex.riderapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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

/** The wheel as the sign-up phone step uses it: the country list, a drag, the picked country. */
@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Runs frames, as the paused choreographer waits for the clock to move, and lets background work post. */
    private void frames() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            host.idle();
        }
    }

    private static TextView centred(WheelView wheel) {
        TextView best = null;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            TextView child = (TextView) wheel.getChildAt(i);
            if (best == null || distance(wheel, child) < distance(wheel, best)) {
                best = child;
            }
        }
        return best;
    }

    private static int distance(WheelView wheel, TextView child) {
        return Math.abs((child.getTop() + child.getBottom()) / 2 - wheel.getHeight() / 2);
    }

    @Test
    public void countryCodeWheelListsCountriesAndReportsTheOneDraggedTo() {
        host.launch().findViewById(R.id.sign_up).performClick();
        Activity signup = host.settle();
        ((EditText) signup.findViewById(R.id.email_address)).setText("nia@mail.example");
        host.idle();
        signup.findViewById(R.id.email_submit).performClick();
        host.settle();
        ((EditText) signup.findViewById(R.id.first_name)).setText("Nia");
        ((EditText) signup.findViewById(R.id.last_name)).setText("New");
        host.idle();
        signup.findViewById(R.id.name_next).performClick();
        host.settle();
        TextView countryCode = signup.findViewById(R.id.phone_country_code);
        assertEquals("+1", countryCode.getText().toString());

        // the wheel re-centres on every frame
        ShadowChoreographer.setPaused(true);
        countryCode.performClick();
        frames();
        Dialog picker = AppHost.shownDialog();
        WheelView wheel = picker.findViewById(R.id.country_code_wheel);
        for (int i = 0; i < 20 && (wheel.getAdapter() == null || wheel.getAdapter().getItemCount() == 0); i++) {
            frames(); // the country list is read off the main thread
        }
        // the countries by name, the chosen one (the default, United States) in the centre
        assertEquals(8, wheel.getAdapter().getItemCount());
        assertEquals(7, wheel.getSelectedItemPosition());
        assertEquals("United States +1", centred(wheel).getText().toString());

        // a drag of a little over three items back settles on India
        int pitch = wheel.getChildAt(1).getTop() - wheel.getChildAt(0).getTop();
        wheel.scrollBy(0, -(pitch * 3 + pitch / 5));
        wheel.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        frames();
        assertEquals(4, wheel.getSelectedItemPosition());
        assertEquals("India +91", centred(wheel).getText().toString());

        picker.findViewById(R.id.country_code_continue).performClick();
        frames();
        assertFalse(picker.isShowing());
        assertEquals("+91", countryCode.getText().toString());
    }
}
