package com.selrobex.riderapp.support;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

/**
 * A rider on the booking screen using its navigation drawer: signed in, the city chosen in the
 * drawer's city switcher, then a drawer item tapped.
 */
final class Drawer {

    static final String EMAIL = "ann@example.com";
    static final String PASSWORD = "secret123";

    private Drawer() {
    }

    /** Signs a new rider in and chooses the first city in the drawer; returns the booking screen. */
    static Activity signedInWithCity(AppHost host) {
        host.server.addUser(EMAIL, PASSWORD, "Ann", "Lee", "+14155550123");
        Activity booking = host.signIn(EMAIL, PASSWORD);
        booking.findViewById(R.id.drawerFloatingActionButton).performClick();
        booking.findViewById(R.id.city_switcher_button).performClick();
        RecyclerView cities = booking.findViewById(R.id.city_switcher_list);
        for (int i = 0; i < 30 && cities.getChildCount() == 0; i++) {
            host.idle(); // the city list is still on its way from the server
        }
        cities.getChildAt(0).performClick();
        host.idle();
        return booking;
    }

    /** Taps a drawer item of the booking screen and returns the screen it opens. */
    static Activity open(AppHost host, Activity booking, int itemId) {
        booking.findViewById(R.id.drawerFloatingActionButton).performClick();
        booking.findViewById(itemId).performClick();
        return host.settle();
    }
}
