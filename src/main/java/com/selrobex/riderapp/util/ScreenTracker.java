/*
 * Records a screen view in two places: as Firebase Analytics' current screen for the activity, and
 * as a new m, given the name through dv and "Screen" through dw, passed to the object returned by
 * b_2.QJ().
 */
package com.selrobex.riderapp.util;

import android.app.Activity;

import com.selrobex.riderapp.base.MainApplication;
import com.crashlytics.android.a.m;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ScreenTracker {
    /**
     * Created at class load, so MainApplication.getInstance() must already be set when
     * ScreenTracker is first used.
     */
    private static FirebaseAnalytics analytics
            = FirebaseAnalytics.getInstance(MainApplication.getInstance());

    public static void trackScreen(Activity activity, String name) {

        analytics.setCurrentScreen(activity, name, null);

        com.crashlytics.android.a.b_2.QJ().a(new m()
            .dv(name)
            .dw("Screen"));
    }
}
