/*
 * Four static setters each write one dependency straight into a SplashActivity field: the user
 * repository, the API repository, the analytics tracker and the view model factory. They do no
 * null checks and need no order among themselves, but they must all run before the activity reads
 * those fields.
 */
package com.selrobex.riderapp.dynamic.splash;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;

public final class SplashActivityMembersInjector {
    public static void injectUserRepository(SplashActivity activity, UserRepository userRepository) {
        activity.userRepository = userRepository;
    }

    public static void injectChariotApiRepository(SplashActivity activity, ChariotApiRepository chariotApiRepository) {
        activity.chariotApiRepository = chariotApiRepository;
    }

    public static void injectAnalytics(SplashActivity activity, AnalyticsTracker analytics) {
        activity.analytics = analytics;
    }

    public static void injectNavigator(SplashActivity activity, MultiViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
