/*
 * Supplies a ServiceRouteRepository to Dagger by delegating to AppModule.provideVehicleRepository.
 * The chain runs get, then getServiceRouteRepository, then the Provider overload that calls
 * chariotApiProvider.get on every call. Last comes the value overload, which calls the module and
 * passes the result through Preconditions.checkNotNull. Nothing is stored between calls except the
 * module and the provider.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi;

public final class ChariotRemoteProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository> {
  private final AppModule appModule;

  private final javax.inject.Provider<IChariotApi> chariotApiProvider;

  public ChariotRemoteProviderFactory(AppModule appModule,
      javax.inject.Provider<IChariotApi> chariotApiProvider) {
    this.appModule = appModule;
    this.chariotApiProvider = chariotApiProvider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository get() {
    return getServiceRouteRepository();
  }

  public com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository getServiceRouteRepository() {
    return provideServiceRouteRepository(appModule, chariotApiProvider);
  }

  public static com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository provideServiceRouteRepository(
      AppModule instance, javax.inject.Provider<IChariotApi> chariotApiProvider) {
    // The provider is asked once per call; if it fails, the failure propagates before the module
    // is reached.
    return provideServiceRouteRepository(instance, chariotApiProvider.get());
  }

  public static ChariotRemoteProviderFactory create(AppModule appModule,
      javax.inject.Provider<IChariotApi> chariotApiProvider) {
    return new ChariotRemoteProviderFactory(appModule, chariotApiProvider);
  }

  public static com.selrobex.riderapp.dynamic.schedule.ServiceRouteRepository provideServiceRouteRepository(
      AppModule instance, IChariotApi chariotApi) {
    // Rejects null with NullPointerException, so consumers of ServiceRouteRepository never receive
    // null from this factory.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideVehicleRepository(chariotApi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
