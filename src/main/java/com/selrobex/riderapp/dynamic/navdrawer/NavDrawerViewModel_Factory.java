/*
 * Builds NavDrawerViewModel instances from four providers: AnalyticsTracker, CityManager,
 * TimeSource and UserRepository. The static create wraps them in a factory, and get calls
 * createNavDrawerViewModel, which hands the stored providers to newInstance. Values are fetched
 * only inside newInstance, so each get resolves all four providers again and constructs a new view
 * model.
 */
package com.selrobex.riderapp.dynamic.navdrawer;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import dagger.internal.Factory;

public final class NavDrawerViewModel_Factory implements Factory {
    /**
     * Provider references are stored unresolved, and none is called until a view model is built.
     */
    private final javax.inject.Provider<AnalyticsTracker> userRepositoryProvider;
    private final javax.inject.Provider<CityManager> cityManagerProvider;
    private final javax.inject.Provider<TimeSource> networkStatusProvider;
    private final javax.inject.Provider<UserRepository> riderProfileProvider;

    /**
     * Returns Object to satisfy the raw Factory interface, though the value is always a
     * NavDrawerViewModel.
     */
    @Override
    public Object get() {
        return createNavDrawerViewModel();
    }

    public NavDrawerViewModel_Factory(javax.inject.Provider<AnalyticsTracker> userRepositoryProvider, javax.inject.Provider<CityManager> cityManagerProvider, javax.inject.Provider<TimeSource> networkStatusProvider, javax.inject.Provider<UserRepository> riderProfileProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
        this.cityManagerProvider = cityManagerProvider;
        this.networkStatusProvider = networkStatusProvider;
        this.riderProfileProvider = riderProfileProvider;
    }

    public NavDrawerViewModel createNavDrawerViewModel() {
        return newInstance(userRepositoryProvider, cityManagerProvider, networkStatusProvider, riderProfileProvider);
    }

    public static NavDrawerViewModel newInstance(javax.inject.Provider<AnalyticsTracker> userRepositoryProvider, javax.inject.Provider<CityManager> cityManagerProvider, javax.inject.Provider<TimeSource> networkStatusProvider, javax.inject.Provider<UserRepository> riderProfileProvider) {
        // Fetches one value per provider, in field order, and passes them positionally; the four
        // types differ, so a mismatched argument order would not compile.
        return new NavDrawerViewModel(userRepositoryProvider.get(), cityManagerProvider.get(), networkStatusProvider.get(), riderProfileProvider.get());
    }

    public static NavDrawerViewModel_Factory create(javax.inject.Provider<AnalyticsTracker> userRepositoryProvider, javax.inject.Provider<CityManager> cityManagerProvider, javax.inject.Provider<TimeSource> networkStatusProvider, javax.inject.Provider<UserRepository> riderProfileProvider) {
        return new NavDrawerViewModel_Factory(userRepositoryProvider, cityManagerProvider, networkStatusProvider, riderProfileProvider);
    }
}
