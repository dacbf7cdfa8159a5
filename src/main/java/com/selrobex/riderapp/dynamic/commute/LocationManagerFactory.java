/*
 * Dagger factory that assembles a FavoriteLocationRepository from six providers: shared
 * preferences, the profile API, a RealmProvider, a places GeoDataClient and two RxJava schedulers.
 * get() calls createLocationManager(), which hands the stored providers to the static
 * newLocationManager(). That method calls each provider once, left to right, and passes the
 * results to the repository constructor in the same order. A new repository is built on every
 * get(), and this class holds no instance between calls.
 */
package com.selrobex.riderapp.dynamic.commute;

import android.content.SharedPreferences;

import com.selrobex.riderapp.dynamic.repository.RealmProvider;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi;
import com.google.android.gms.location.places.GeoDataClient;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class LocationManagerFactory implements Factory<FavoriteLocationRepository> {

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<IProfileApi> profileApiProvider;
    private final Provider<RealmProvider> realmProviderProvider;
    private final Provider<GeoDataClient> placesProvider;
    /**
     * Both scheduler providers have type Scheduler, so swapping them would still compile. Subscribe always
     * comes before observe, in the fields, in every parameter list and in the repository
     * constructor call.
     */
    private final Provider<Scheduler> subscribeSchedulerProvider;
    private final Provider<Scheduler> observeSchedulerProvider;

    @Override
    public FavoriteLocationRepository get() {
        return createLocationManager();
    }

    /**
     * This parameter order is shared by forProviders(), newLocationManager() and the repository
     * constructor. The providers are stored as given, without being called or checked for null.
     */
    public LocationManagerFactory(Provider<SharedPreferences> sharedPreferencesProvider, Provider<IProfileApi> profileApiProvider, Provider<RealmProvider> realmProviderProvider, Provider<GeoDataClient> placesProvider, Provider<Scheduler> subscribeSchedulerProvider, Provider<Scheduler> observeSchedulerProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.profileApiProvider = profileApiProvider;
        this.realmProviderProvider = realmProviderProvider;
        this.placesProvider = placesProvider;
        this.subscribeSchedulerProvider = subscribeSchedulerProvider;
        this.observeSchedulerProvider = observeSchedulerProvider;
    }

    /**
     * Instance path used by get(): it forwards the stored providers unchanged to the static
     * builder, so its behavior always matches a direct newLocationManager() call with the same
     * providers.
     */
    public FavoriteLocationRepository createLocationManager() {
        return newLocationManager(this.sharedPreferencesProvider, this.profileApiProvider, this.realmProviderProvider, this.placesProvider, this.subscribeSchedulerProvider, this.observeSchedulerProvider);
    }

    public static FavoriteLocationRepository newLocationManager(Provider<SharedPreferences> sharedPreferencesProvider, Provider<IProfileApi> profileApiProvider, Provider<RealmProvider> realmProviderProvider, Provider<GeoDataClient> placesProvider, Provider<Scheduler> subscribeSchedulerProvider, Provider<Scheduler> observeSchedulerProvider) {
        // Java evaluates arguments left to right, so preferences are obtained first and the
        // observe scheduler last. If a provider throws, the later providers are never called and
        // no repository is built.
        return new FavoriteLocationRepository(sharedPreferencesProvider.get(), profileApiProvider.get(), realmProviderProvider.get(), placesProvider.get(), subscribeSchedulerProvider.get(), observeSchedulerProvider.get());
    }

    /**
     * Static creation entry point; it only wraps the six providers in a new factory and calls none
     * of them.
     */
    public static LocationManagerFactory forProviders(Provider<SharedPreferences> sharedPreferencesProvider, Provider<IProfileApi> profileApiProvider, Provider<RealmProvider> realmProviderProvider, Provider<GeoDataClient> placesProvider, Provider<Scheduler> subscribeSchedulerProvider, Provider<Scheduler> observeSchedulerProvider) {
        return new LocationManagerFactory(sharedPreferencesProvider, profileApiProvider, realmProviderProvider, placesProvider, subscribeSchedulerProvider, observeSchedulerProvider);
    }
}
