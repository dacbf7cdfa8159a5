/*
 * Dagger factory that creates a CityManager from a CityRepository and SharedPreferences. get()
 * goes through createCache() to the static provideCache(), which reads each provider once and
 * constructs a new CityManager per call.
 */
package com.selrobex.riderapp.dynamic.repository.preferences;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesStoreFactory implements Factory<CityManager> {

    private final Provider<CityRepository> cityRepositoryProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    @Override
    public CityManager get() {
        return createCache();
    }

    public PreferencesStoreFactory(Provider<CityRepository> cityRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.cityRepositoryProvider = cityRepositoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public CityManager createCache() {
        return provideCache(this.cityRepositoryProvider, this.sharedPreferencesProvider);
    }

    public static CityManager provideCache(Provider<CityRepository> cityRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        // The repository provider is called before the preferences provider, matching the
        // constructor's parameter order; neither result is checked for null here.
        return new CityManager(cityRepositoryProvider.get(), sharedPreferencesProvider.get());
    }

    /**
     * Only stores the two providers, in the same order as the constructor, and calls neither.
     */
    public static PreferencesStoreFactory createFactory(Provider<CityRepository> cityRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PreferencesStoreFactory(cityRepositoryProvider, sharedPreferencesProvider);
    }
}
