package com.selrobex.riderapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.schedules.EnterpriseRoutesActivity;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An employer's rider opens the enterprise routes and a route's schedule. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private Activity enterpriseRider() {
        host.server.addUser("eve@acme.example", Rider.PASSWORD, "Eve", "Ng", null);
        host.server.confirmEmail("eve@acme.example");
        return Rider.signIn(host, "eve@acme.example");
    }

    /** The map's schedules entry opens the routes from the server, one row per route name. */
    @Test
    public void schedulesEntryOpensTheEnterpriseRoutes() {
        Activity booking = enterpriseRider();
        View entry = booking.findViewById(R.id.schedules_button);
        assertTrue(entry.isShown());

        entry.performClick();
        Activity routes = host.settle();

        assertTrue(routes instanceof EnterpriseRoutesActivity);
        // the server has the route twice (am and pm): the list shows its name once
        assertEquals(Arrays.asList("Service schedule", "Marina Express"), Rider.texts(routes));
    }

    /** A route's schedule has an AM and a PM tab, each with its stops and times. */
    @Test
    public void routeScheduleShowsAmAndPmStopsAndTimes() {
        enterpriseRider().findViewById(R.id.schedules_button).performClick();
        RecyclerView list = host.settle().findViewById(R.id.schedule_list);
        list.getChildAt(0).performClick();
        Activity schedule = host.settle();

        assertTrue(schedule instanceof RouteScheduleActivity);
        TabLayout tabs = schedule.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("am", tabs.getTabAt(0).getText().toString());
        assertEquals("pm", tabs.getTabAt(1).getText().toString());
        ViewPager pages = schedule.findViewById(R.id.route_schedule_view_pager);
        String am = String.join(" | ", AppHost.visibleTexts(pages.getChildAt(0))).replace('\u00a0', ' ');
        String pm = String.join(" | ", AppHost.visibleTexts(pages.getChildAt(1))).replace('\u00a0', ' ');
        assertTrue(am, am.startsWith("Marina Green | Marina Blvd & Scott St | Parking lot entrance by the lawn."
                + " | 2024-01-01 | 7:00 AM, 7:30 AM, 8:00 AM | Union & Fillmore"));
        assertTrue(pm, pm.startsWith("Acme HQ | 1 Market St | Main lobby on Steuart St."
                + " | 2024-01-01 | 4:30 PM, 5:00 PM, 5:30 PM | Union & Fillmore"));
    }

    /** A rider whose employer has no routes gets no schedules entry. */
    @Test
    public void riderWithoutRoutesSeesNoSchedulesEntry() {
        Rider.add(host);
        Activity booking = Rider.signIn(host, Rider.EMAIL);

        assertFalse(booking.findViewById(R.id.schedules_button).isShown());
    }
}
