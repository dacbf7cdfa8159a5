/*
 * Writes the given AnalyticsTracker straight into PasswordSignupFragment's analytics field, with
 * no null check.
 */
package com.selrobex.riderapp.dynamic.signup.password;

import com.selrobex.riderapp.analytics.AnalyticsTracker;

public final class PasswordSignupMembersInjector {
    public static void injectSession(PasswordSignupFragment fragment, AnalyticsTracker analytics) {
        fragment.analytics = analytics;
    }
}
