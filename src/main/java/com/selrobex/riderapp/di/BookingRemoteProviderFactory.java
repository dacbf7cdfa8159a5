/*
 * Supplies a CityServiceHoursRepository to Dagger by delegating to
 * AppModule.provideTripRepository, passing the API interface taken from chariotApiProvider. get
 * passes through getCityServiceHoursRepository and a Provider-taking overload that resolves the
 * API on each call. It then reaches a value-taking overload that calls the module and rejects a
 * null result.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi;

public final class BookingRemoteProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository> {
  private final AppModule appModule;

  /**
   * Read at each get call, so a provider that returns new instances yields a new API object for
   * each repository.
   */
  private final javax.inject.Provider<IChariotApi> chariotApiProvider;

  public BookingRemoteProviderFactory(AppModule appModule,
      javax.inject.Provider<IChariotApi> chariotApiProvider) {
    this.appModule = appModule;
    this.chariotApiProvider = chariotApiProvider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository get() {
    return getCityServiceHoursRepository();
  }

  public com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository getCityServiceHoursRepository() {
    return provideCityServiceHoursRepository(appModule, chariotApiProvider);
  }

  public static com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository provideCityServiceHoursRepository(
      AppModule instance, javax.inject.Provider<IChariotApi> chariotApiProvider) {
    return provideCityServiceHoursRepository(instance, chariotApiProvider.get());
  }

  public static BookingRemoteProviderFactory create(AppModule appModule,
      javax.inject.Provider<IChariotApi> chariotApiProvider) {
    return new BookingRemoteProviderFactory(appModule, chariotApiProvider);
  }

  public static com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository provideCityServiceHoursRepository(
      AppModule instance, IChariotApi chariotApi) {
    // A null from the module throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideTripRepository(chariotApi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
