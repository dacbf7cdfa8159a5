/*
 * Supplies a TimeFormatter2 to Dagger by delegating to AppModule.provideNetworkMonitor with the
 * Application. Unlike the other factories here, it has no explicit constructor; create builds an
 * empty instance and then fills both fields. get then runs getTimeFormatter, the Provider overload
 * that fetches the Application, and the value overload that calls the module and rejects null.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

public final class LocationProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.util.TimeFormatter2> {
  /**
   * Not final, because create assigns it after construction.
   */
  private AppModule appModule;

  private javax.inject.Provider<Application> applicationProvider;

  public static LocationProviderFactory create(AppModule appModule,
      javax.inject.Provider<Application> applicationProvider) {
    LocationProviderFactory factory = new LocationProviderFactory();
    factory.appModule = appModule;
    factory.applicationProvider = applicationProvider;
    return factory;
  }

  @Override
  public com.selrobex.riderapp.dynamic.util.TimeFormatter2 get() {
    return getTimeFormatter();
  }

  public com.selrobex.riderapp.dynamic.util.TimeFormatter2 getTimeFormatter() {
    return provideNetworkMonitor(appModule, applicationProvider);
  }

  public static com.selrobex.riderapp.dynamic.util.TimeFormatter2 provideNetworkMonitor(
      AppModule instance, javax.inject.Provider<Application> applicationProvider) {
    return provideNetworkMonitor(instance, applicationProvider.get());
  }

  public static com.selrobex.riderapp.dynamic.util.TimeFormatter2 provideNetworkMonitor(
      AppModule instance, Application application) {
    // A null from the module throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideNetworkMonitor(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
