package com.selrobex.riderapp.dynamic.rides;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Builds a new RideRepository2 on each get(); all four dependencies are fetched from their
 * providers per build.
 */
public final class DynamicRepositoryFactory implements Factory<RideRepository2> {

    private final Provider<IDynamicApi> dynamicApiProvider;

    private final Provider<IProfileApi> profileApiProvider;
    /**
     * Supplies the value of type Realm that goes third into the RideRepository2 constructor. Its
     * position must stay in step with that constructor.
     */
    private final Provider<Realm> realmProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    @Override
    public RideRepository2 get() {
        return createRepository();
    }

    public DynamicRepositoryFactory(Provider<IDynamicApi> dynamicApiProvider, Provider<IProfileApi> profileApiProvider, Provider<Realm> realmProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        this.dynamicApiProvider = dynamicApiProvider;
        this.profileApiProvider = profileApiProvider;
        this.realmProvider = realmProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    public RideRepository2 createRepository() {
        return newRepository(this.dynamicApiProvider, this.profileApiProvider, this.realmProvider, this.analyticsTrackerProvider);
    }

    public static RideRepository2 newRepository(Provider<IDynamicApi> dynamicApiProvider, Provider<IProfileApi> profileApiProvider, Provider<Realm> realmProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        // Arguments are evaluated left to right: dynamic API, profile API, then Realm, then the
        // analytics tracker. None of the results is checked for null before construction.
        return new RideRepository2(dynamicApiProvider.get(), profileApiProvider.get(), realmProvider.get(), analyticsTrackerProvider.get());
    }

    public static DynamicRepositoryFactory forProviders(Provider<IDynamicApi> dynamicApiProvider, Provider<IProfileApi> profileApiProvider, Provider<Realm> realmProvider, Provider<AnalyticsTracker> analyticsTrackerProvider) {
        return new DynamicRepositoryFactory(dynamicApiProvider, profileApiProvider, realmProvider, analyticsTrackerProvider);
    }
}
