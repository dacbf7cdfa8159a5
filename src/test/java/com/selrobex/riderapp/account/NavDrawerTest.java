/*
 * Seeds the server with a second city, credit of 12.5 and a redeemed week pass, then drives the
 * booking screen's drawer: its header, each item in turn and the city switcher. The header must
 * show the name, the balance in the current city's currency and the pass end. Each item must open
 * its own screen, and back must lead to booking again. Switching to London closes the drawer,
 * changes the stored city and redraws the balance with the pound sign.
 */
package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.profile.ProfileActivity;
import com.selrobex.riderapp.fragments.FreeRidesFragment;
import com.selrobex.riderapp.fragments.PaymentsFragment;
import com.selrobex.riderapp.fragments.SingleFragmentActivity;
import com.selrobex.riderapp.fragments.WebViewFragment;
import com.selrobex.riderapp.fragments.charter.CharterFragment;
import com.selrobex.riderapp.fragments.faq.FaqFragment;
import com.selrobex.riderapp.fragments.ridehistory.RideHistoryFragment;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The booking screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class NavDrawerTest {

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
    public void drawerShowsPassAndBalanceOpensEachItemAndSwitchesCity() {
        // The second city has its own currency symbol, and the balance line must show it after the
        // switch below.
        host.server.addCity("2", "LDN", "London", 51.5072, -0.1276, "GBP", "£");
        String token = Rider.add(host);
        host.server.addCredit(Rider.EMAIL, 12.5);
        Backend.post(host, token, "1/user/me/promotions/redeem", "{\"code\":\"WEEKPASS\"}");
        Activity booking = Rider.signIn(host, Rider.EMAIL);

        Rider.openDrawer(booking);
        DrawerLayout drawer = booking.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        List<String> header = AppHost.visibleTexts(booking.findViewById(R.id.nav_header));
        assertEquals("Ann Lee", header.get(0));
        assertTrue(header.toString(), header.contains("$12.50 balance"));
        // Index 3 relies on the header's texts coming in a fixed order, with the name first and
        // the pass line fourth.
        assertTrue(header.toString(), header.get(3).startsWith("Pass expires on "));

        // The map keeps insertion order, so the items are opened in this order and the header
        // entry comes last.
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.nav_rides, RideHistoryFragment.class);
        items.put(R.id.nav_payments, PaymentsFragment.class);
        items.put(R.id.nav_free_rides, FreeRidesFragment.class);
        items.put(R.id.nav_charters, CharterFragment.class);
        items.put(R.id.nav_for_work, WebViewFragment.class);
        items.put(R.id.nav_support, FaqFragment.class);
        items.put(R.id.nav_feedback, ZopimChatActivity.class);
        items.put(R.id.nav_header, ProfileActivity.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            // An item is opened only while booking is still the current activity; otherwise opened
            // stays null, and the class check below fails rather than clicking from the wrong
            // screen.
            Activity opened = booking == host.current() ? Rider.openFromDrawer(host, booking, item.getKey()) : null;
            // Fragment screens are hosted in a SingleFragmentActivity, so the fragment in its
            // container is compared; the other items open an activity, and the activity itself is
            // compared.
            Object shown = opened instanceof SingleFragmentActivity
                    ? opened.getFragmentManager().findFragmentById(R.id.fragment_container)
                    : opened;
            assertEquals(item.getValue(), shown == null ? null : shown.getClass());
            // Back must return to booking, which is also what keeps the guard true on the next
            // round.
            assertEquals(booking, host.back());
        }

        Rider.openDrawer(booking);
        booking.findViewById(R.id.city_switcher_button).performClick();
        // Frames are run so the switcher list is laid out before its children are counted.
        Rider.frames(booking, 500);
        RecyclerView cities = booking.findViewById(R.id.city_switcher_list);
        assertEquals(2, cities.getChildCount());
        // An enabled check mark marks the selected city: San Francisco at first, London after the
        // switch.
        assertTrue(row(cities, "San Francisco").findViewById(R.id.check_mark).isEnabled());
        assertFalse(row(cities, "London").findViewById(R.id.check_mark).isEnabled());
        row(cities, "London").performClick();
        Rider.frames(booking, 500);

        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("2", Rider.currentCityId());
        Rider.openDrawer(booking);
        assertTrue(AppHost.visibleTexts(booking.findViewById(R.id.nav_header)).contains("£12.50 balance"));
        assertEquals("London", ((TextView) booking.findViewById(R.id.city_switcher_button)).getText().toString());
        assertTrue(row(cities, "London").findViewById(R.id.check_mark).isEnabled());
    }

    /**
     * Returns the first child whose visible texts include the given text, and fails the test if
     * there is none; only rows that are currently children of the list are searched.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
