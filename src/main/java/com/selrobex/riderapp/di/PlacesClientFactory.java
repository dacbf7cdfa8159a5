package com.selrobex.riderapp.di;

import android.app.Application;

import com.google.android.gms.location.places.e_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the e_2 instance that NetworkModule.provideGeoDataClient builds from the Application.
 * No instance is kept, so every get() calls the module again.
 */
public final class PlacesClientFactory implements Factory<e_2> {
  private final NetworkModule storageModule;

  private final Provider<Application> application;

  public PlacesClientFactory(NetworkModule storageModule, Provider<Application> application) {
    this.storageModule = storageModule;
    this.application = application;
  }

  @Override
  public e_2 get() {
    return createPlacesClient();
  }

  public e_2 createPlacesClient() {
    return createPlacesClientFromProvider(storageModule, application);
  }

  public static e_2 createPlacesClientFromProvider(NetworkModule storageModule,
      Provider<Application> application) {
    return providePlacesClient(storageModule, application.get());
  }

  /**
   * Only stores its arguments; the Application provider is not resolved until get().
   */
  public static PlacesClientFactory newFactory(NetworkModule storageModule,
      Provider<Application> application) {
    return new PlacesClientFactory(storageModule, application);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public static e_2 providePlacesClient(NetworkModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideGeoDataClient(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
