/*
 * Supplies a LocationsRepository that AppModule.provideLocationsRepository builds from a
 * FavoriteLocationRepository. On each get(), provideInstance pulls the favorites repository from
 * its provider and passes it to proxyProvideLocationsRepository, which calls the module and
 * rejects a null result. create and the constructor only store the module and provider, so nothing
 * is fetched until get() runs.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.dynamic.commute.FavoriteLocationRepository;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationsRepositoryFactory implements Factory<LocationsRepository> {
  private final AppModule module;

  private final Provider<FavoriteLocationRepository> favoriteLocationRepositoryProvider;

  public LocationsRepositoryFactory(AppModule module,
      Provider<FavoriteLocationRepository> favoriteLocationRepositoryProvider) {
    this.module = module;
    this.favoriteLocationRepositoryProvider = favoriteLocationRepositoryProvider;
  }

  @Override
  public LocationsRepository get() {
    return provideInstance(module, favoriteLocationRepositoryProvider);
  }

  public static LocationsRepository provideInstance(AppModule module,
      Provider<FavoriteLocationRepository> favoriteLocationRepositoryProvider) {
    // Reading the provider here rather than in the constructor puts off the lookup until each
    // get() call.
    return proxyProvideLocationsRepository(module, favoriteLocationRepositoryProvider.get());
  }

  public static LocationsRepositoryFactory create(AppModule module,
      Provider<FavoriteLocationRepository> favoriteLocationRepositoryProvider) {
    return new LocationsRepositoryFactory(module, favoriteLocationRepositoryProvider);
  }

  public static LocationsRepository proxyProvideLocationsRepository(AppModule instance,
      FavoriteLocationRepository favoriteLocationRepo) {
    return Preconditions.checkNotNull(instance.provideLocationsRepository(favoriteLocationRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
