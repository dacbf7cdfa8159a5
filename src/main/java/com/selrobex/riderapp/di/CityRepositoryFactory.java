/*
 * Supplies a CityRepository for dependency injection by handing the IChariotApi taken from its
 * provider to AppModule.provideBikeRepository. get() goes through provideInstance, which fetches
 * the API, then through proxyProvideBikeRepository, which calls the module and checks the result.
 * The static methods let generated code build the repository without an instance of this factory.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.dynamic.repository.preferences.CityRepository;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CityRepositoryFactory implements Factory<CityRepository> {
  private final AppModule module;

  private final Provider<IChariotApi> chariotApiProvider;

  public CityRepositoryFactory(AppModule module, Provider<IChariotApi> chariotApiProvider) {
    this.module = module;
    this.chariotApiProvider = chariotApiProvider;
  }

  @Override
  public CityRepository get() {
    return provideInstance(module, chariotApiProvider);
  }

  public static CityRepository provideInstance(AppModule module,
      Provider<IChariotApi> chariotApiProvider) {
    return proxyProvideBikeRepository(module, chariotApiProvider.get());
  }

  public static CityRepositoryFactory create(AppModule module,
      Provider<IChariotApi> chariotApiProvider) {
    return new CityRepositoryFactory(module, chariotApiProvider);
  }

  public static CityRepository proxyProvideBikeRepository(AppModule instance,
      IChariotApi chariotApi) {
    // A null from the module makes checkNotNull throw NullPointerException with this message, so
    // null is never injected.
    return Preconditions.checkNotNull(instance.provideBikeRepository(chariotApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
