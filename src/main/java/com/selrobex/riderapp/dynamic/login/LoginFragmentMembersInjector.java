/*
 * Static helpers that assign three dependencies directly to a LoginFragment: the view-model
 * factory, the analytics tracker and the TimeSource kept in its clock field. Each writes a
 * separate field and replaces its value, so the calls need no particular order.
 */
package com.selrobex.riderapp.dynamic.login;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;
import com.selrobex.riderapp.dynamic.util.TimeSource;

public final class LoginFragmentMembersInjector {
    public static void injectCoreComponent(LoginFragment instance, MultiViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectUserRepository(LoginFragment instance, AnalyticsTracker userRepository) {
        instance.analytics = userRepository;
    }

    public static void injectNetworkStatus(LoginFragment instance, TimeSource networkStatus) {
        instance.clock = networkStatus;
    }
}
