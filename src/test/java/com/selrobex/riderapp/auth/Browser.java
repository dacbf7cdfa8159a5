/*
 * Adds a browser activity to Robolectric's package manager. It has a VIEW filter in the default
 * category for http and https, so an app's ACTION_VIEW intent for a web link resolves to it. Call
 * install before the tap that opens the link.
 */
package com.selrobex.riderapp.auth;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

/** The device's part: a web browser installed, which opens http and https links. */
final class Browser {

    private Browser() {
    }

    static void install() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browse");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
