/*
 * Builds a RideRoutePolylines from the Application for Dagger. create keeps the Application
 * provider unresolved. Each get() goes through createService, which asks the provider for the
 * Application and constructs a new RideRoutePolylines, so this factory never reuses an instance.
 */
package com.selrobex.riderapp.dynamic.rideoption.map;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory class for {@link RideRoutePolylines}.
 */
public final class MapServiceFactory implements Factory<RideRoutePolylines> {
  private final Provider<Application> applicationProvider;

  public MapServiceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RideRoutePolylines get() {
    return createService(applicationProvider);
  }

  public static RideRoutePolylines createService(Provider<Application> applicationProvider) {
    return new RideRoutePolylines(applicationProvider.get());
  }

  public static MapServiceFactory create(Provider<Application> applicationProvider) {
    return new MapServiceFactory(applicationProvider);
  }
}
