/*
 * Supplies a FeatureCollectionProvider by calling AppModule.provideCityRepository with an
 * IChariotApi and a CityRepository. The CityRepository is an input here, while the returned type
 * is FeatureCollectionProvider. get() goes through createChariotRepo to the static
 * createChariotRepoFromProviders, which resolves both providers. It then calls the static
 * provideChariotRepo for the module call and the null check. No result is kept between calls.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionProvider;
import com.selrobex.riderapp.dynamic.repository.preferences.CityRepository;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChariotRepoFactory implements Factory<FeatureCollectionProvider> {
  private final AppModule apiModule;

  private final Provider<IChariotApi> chariotApi;

  /**
   * Supplies the CityRepository passed as the module's second argument; on each get() it is
   * resolved after chariotApi.
   */
  private final Provider<CityRepository> chariotStore;

  public ChariotRepoFactory(AppModule apiModule, Provider<IChariotApi> chariotApi,
      Provider<CityRepository> chariotStore) {
    this.apiModule = apiModule;
    this.chariotApi = chariotApi;
    this.chariotStore = chariotStore;
  }

  @Override
  public FeatureCollectionProvider get() {
    return createChariotRepo();
  }

  public FeatureCollectionProvider createChariotRepo() {
    return createChariotRepoFromProviders(apiModule, chariotApi, chariotStore);
  }

  public static FeatureCollectionProvider createChariotRepoFromProviders(AppModule apiModule,
      Provider<IChariotApi> chariotApi, Provider<CityRepository> chariotStore) {
    return provideChariotRepo(apiModule, chariotApi.get(), chariotStore.get());
  }

  public static ChariotRepoFactory newFactory(AppModule apiModule,
      Provider<IChariotApi> chariotApi, Provider<CityRepository> chariotStore) {
    return new ChariotRepoFactory(apiModule, chariotApi, chariotStore);
  }

  /**
   * A null from provideCityRepository makes checkNotNull throw NullPointerException with the
   * message.
   */
  public static FeatureCollectionProvider provideChariotRepo(AppModule instance,
      IChariotApi chariotApi, CityRepository chariotStore) {
    return Preconditions.checkNotNull(
        instance.provideCityRepository(chariotApi, chariotStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
