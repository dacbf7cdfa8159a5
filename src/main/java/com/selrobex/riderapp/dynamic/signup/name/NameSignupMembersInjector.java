/*
 * Writes the given AnalyticsTracker straight into NameSignupFragment's analytics field, with no
 * null check.
 */
package com.selrobex.riderapp.dynamic.signup.name;

import com.selrobex.riderapp.analytics.AnalyticsTracker;

public final class NameSignupMembersInjector {
    public static void injectSession(NameSignupFragment fragment, AnalyticsTracker analytics) {
        fragment.analytics = analytics;
    }
}
