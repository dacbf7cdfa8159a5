/*
 * Writes the given AnalyticsTracker straight into PhoneSignupFragment's analytics field, with no
 * null check.
 */
package com.selrobex.riderapp.dynamic.signup.phone;

import com.selrobex.riderapp.analytics.AnalyticsTracker;

public final class PhoneSignupStepMembersInjector {
    public static void injectSession(PhoneSignupFragment fragment, AnalyticsTracker analytics) {
        fragment.analytics = analytics;
    }
}
