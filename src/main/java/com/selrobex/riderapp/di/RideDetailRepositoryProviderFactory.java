/*
 * Supplies a RideRepository to Dagger by passing a RideRepository2 to
 * AppModule.provideRidesRepository. get runs getRideRepository, then a static overload that
 * fetches the RideRepository2 from its Provider. Next, the value overload calls the module and
 * passes the result through Preconditions.checkNotNull. The factory keeps only the module and the
 * provider, so each get repeats the chain.
 */
package com.selrobex.riderapp.di;

public final class RideDetailRepositoryProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.rides.RideRepository> {
  private final AppModule appModule;

  /**
   * Fetched lazily at each get call, not when the factory is built.
   */
  private final javax.inject.Provider<com.selrobex.riderapp.dynamic.rides.RideRepository2> rideRepository2Provider;

  public RideDetailRepositoryProviderFactory(AppModule appModule,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.rides.RideRepository2> rideRepository2Provider) {
    this.appModule = appModule;
    this.rideRepository2Provider = rideRepository2Provider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.rides.RideRepository get() {
    return getRideRepository();
  }

  public com.selrobex.riderapp.dynamic.rides.RideRepository getRideRepository() {
    return provideRideRepository(appModule, rideRepository2Provider);
  }

  public static com.selrobex.riderapp.dynamic.rides.RideRepository provideRideRepository(
      AppModule instance,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.rides.RideRepository2> rideRepository2Provider) {
    return provideRideRepository(instance, rideRepository2Provider.get());
  }

  public static RideDetailRepositoryProviderFactory create(AppModule appModule,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.rides.RideRepository2> rideRepository2Provider) {
    return new RideDetailRepositoryProviderFactory(appModule, rideRepository2Provider);
  }

  public static com.selrobex.riderapp.dynamic.rides.RideRepository provideRideRepository(
      AppModule instance,
      com.selrobex.riderapp.dynamic.rides.RideRepository2 rideRepository2) {
    // Throws NullPointerException with this message when the module returns null.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideRidesRepository(rideRepository2),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
