/*
 * Builds ImageDetailViewModel instances from a provider of AnalyticsTracker. The static create
 * wraps the provider in a factory, and get and createViewModel both go through newInstance, so
 * each call constructs a new view model.
 */
package com.selrobex.riderapp.dynamic.imagedetail;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import dagger.internal.Factory;

public final class ImageDetailViewModel_Factory implements Factory {
    private final javax.inject.Provider<AnalyticsTracker> userRepositoryProvider;

    @Override
    public Object get() {
        return createViewModel();
    }

    public ImageDetailViewModel_Factory(javax.inject.Provider<AnalyticsTracker> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public ImageDetailViewModel createViewModel() {
        return newInstance(userRepositoryProvider);
    }

    public static ImageDetailViewModel newInstance(javax.inject.Provider<AnalyticsTracker> userRepositoryProvider) {
        // Asks the provider for a tracker on every call, at build time, not when the factory is
        // made.
        return new ImageDetailViewModel(userRepositoryProvider.get());
    }

    public static ImageDetailViewModel_Factory create(javax.inject.Provider<AnalyticsTracker> userRepositoryProvider) {
        return new ImageDetailViewModel_Factory(userRepositoryProvider);
    }
}
