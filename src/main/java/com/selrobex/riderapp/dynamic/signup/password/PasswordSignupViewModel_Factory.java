/*
 * Builds PasswordSignupViewModel instances from an AnalyticsTracker provider. Each get() passes
 * through getViewModel() to the static provideViewModel, which asks the provider for a tracker and
 * constructs a fresh view model every time, so two calls give two separate objects. create() wraps
 * a provider in a new factory.
 */
package com.selrobex.riderapp.dynamic.signup.password;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PasswordSignupViewModel_Factory implements Factory<PasswordSignupViewModel> {
    private final Provider<AnalyticsTracker> provider;

    @Override
    public PasswordSignupViewModel get() {
        return getViewModel();
    }

    public PasswordSignupViewModel_Factory(Provider<AnalyticsTracker> provider) {
        this.provider = provider;
    }

    public PasswordSignupViewModel getViewModel() {
        return provideViewModel(provider);
    }

    public static PasswordSignupViewModel provideViewModel(Provider<AnalyticsTracker> provider) {
        return new PasswordSignupViewModel(provider.get());
    }

    public static PasswordSignupViewModel_Factory create(Provider<AnalyticsTracker> provider) {
        return new PasswordSignupViewModel_Factory(provider);
    }
}
