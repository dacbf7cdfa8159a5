/*
 * get() calls createPlacesClient, which hands the module and the Application provider to the
 * static createPlacesClientFromProvider. That method resolves the Application and calls the static
 * providePlacesClient, where checkNotNull guards the module's result. The static methods let a
 * caller that already has the module and an Application get a client without constructing this
 * factory.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

import com.google.android.gms.location.places.GeoDataClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the GeoDataClient instance that NetworkModule.provideGeoDataClient builds from the Application.
 * No instance is kept, so every get() calls the module again.
 */
public final class PlacesClientFactory implements Factory<GeoDataClient> {
  private final NetworkModule storageModule;

  /**
   * Resolved on each get(); constructing the factory does not touch the Application.
   */
  private final Provider<Application> application;

  public PlacesClientFactory(NetworkModule storageModule, Provider<Application> application) {
    this.storageModule = storageModule;
    this.application = application;
  }

  @Override
  public GeoDataClient get() {
    return createPlacesClient();
  }

  public GeoDataClient createPlacesClient() {
    return createPlacesClientFromProvider(storageModule, application);
  }

  public static GeoDataClient createPlacesClientFromProvider(NetworkModule storageModule,
      Provider<Application> application) {
    return providePlacesClient(storageModule, application.get());
  }

  public static PlacesClientFactory newFactory(NetworkModule storageModule,
      Provider<Application> application) {
    return new PlacesClientFactory(storageModule, application);
  }

  /**
   * A null GeoDataClient from the module throws NullPointerException with the message below.
   */
  public static GeoDataClient providePlacesClient(NetworkModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideGeoDataClient(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
