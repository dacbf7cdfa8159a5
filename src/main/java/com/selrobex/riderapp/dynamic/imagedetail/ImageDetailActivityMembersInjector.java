/*
 * Static helpers that write dependencies straight into an ImageDetailActivity's fields, one its
 * view-model factory and the other its analytics tracker, each overwriting whatever the field
 * held.
 */
package com.selrobex.riderapp.dynamic.imagedetail;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class ImageDetailActivityMembersInjector {
    public static void injectCoreComponent(ImageDetailActivity instance, MultiViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectUserRepository(ImageDetailActivity instance, AnalyticsTracker userRepository) {
        instance.analytics = userRepository;
    }
}
