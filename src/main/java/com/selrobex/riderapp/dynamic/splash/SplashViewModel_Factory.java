/*
 * Builds SplashViewModel instances from a UserRepository provider. get() goes through
 * getViewModel() to the static provideViewModel, which takes a repository from the provider and
 * constructs a new view model on each call. create() wraps a provider in a new factory.
 */
package com.selrobex.riderapp.dynamic.splash;

import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
    private final Provider<UserRepository> provider;

    @Override
    public SplashViewModel get() {
        return getViewModel();
    }

    public SplashViewModel_Factory(Provider<UserRepository> provider) {
        this.provider = provider;
    }

    public SplashViewModel getViewModel() {
        return provideViewModel(provider);
    }

    public static SplashViewModel provideViewModel(Provider<UserRepository> provider) {
        return new SplashViewModel(provider.get());
    }

    public static SplashViewModel_Factory create(Provider<UserRepository> provider) {
        return new SplashViewModel_Factory(provider);
    }
}
