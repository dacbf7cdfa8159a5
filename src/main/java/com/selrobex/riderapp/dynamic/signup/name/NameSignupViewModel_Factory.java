/*
 * Builds NameSignupViewModel instances from an AnalyticsTracker provider. get() and getViewModel()
 * both end in the static provideViewModel, which calls provider.get() and constructs a new view
 * model on each call, so nothing is cached. create() is the static entry that wraps a provider in
 * a new factory.
 */
package com.selrobex.riderapp.dynamic.signup.name;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NameSignupViewModel_Factory implements Factory<NameSignupViewModel> {
    private final Provider<AnalyticsTracker> provider;

    @Override
    public NameSignupViewModel get() {
        return getViewModel();
    }

    public NameSignupViewModel_Factory(Provider<AnalyticsTracker> provider) {
        this.provider = provider;
    }

    public NameSignupViewModel getViewModel() {
        return provideViewModel(provider);
    }

    public static NameSignupViewModel provideViewModel(Provider<AnalyticsTracker> provider) {
        return new NameSignupViewModel(provider.get());
    }

    public static NameSignupViewModel_Factory create(Provider<AnalyticsTracker> provider) {
        return new NameSignupViewModel_Factory(provider);
    }
}
