/*
 * Static helpers that put an analytics tracker and a TimeSource straight into a
 * LoginSignupFragment's analytics and clock fields; the two touch separate fields, so order does
 * not matter.
 */
package com.selrobex.riderapp.dynamic.login;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.util.TimeSource;

public final class LoginSignupFragmentMembersInjector {
    public static void injectUserRepository(LoginSignupFragment instance, AnalyticsTracker userRepository) {
        instance.analytics = userRepository;
    }

    public static void injectNetworkStatus(LoginSignupFragment instance, TimeSource networkStatus) {
        instance.clock = networkStatus;
    }
}
