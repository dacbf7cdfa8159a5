package com.selrobex.riderapp.start;

import android.app.Activity;

import com.selrobex.riderapp.AppHost;

/**
 * Test support: the user leaves the app with back (the process stays) and opens it again from the
 * launcher, as one does after signing in.
 */
final class Reopen {

    private Reopen() {
    }

    static Activity reopen(AppHost host) {
        for (int i = 0; i < 5 && host.current() != null && !host.current().isFinishing(); i++) {
            host.back();
        }
        return host.launch();
    }
}
