package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import h.x;
import javax.inject.Provider;

/**
 * Produces IDynamicApi through AppModule.provideDynamicApi. The x value it passes is fetched from
 * its provider at get() time.
 */
public final class DynamicApiFactory implements Factory<IDynamicApi> {
  private final AppModule module;

  private final Provider<x> retrofitProvider;

  public DynamicApiFactory(AppModule module, Provider<x> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IDynamicApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static IDynamicApi provideInstance(AppModule module, Provider<x> retrofitProvider) {
    return proxyProvideDynamicApi(module, retrofitProvider.get());
  }

  public static DynamicApiFactory create(AppModule module, Provider<x> retrofitProvider) {
    return new DynamicApiFactory(module, retrofitProvider);
  }

  public static IDynamicApi proxyProvideDynamicApi(AppModule instance, x retrofit) {
    // Static, so a caller that already holds an x can build the API without a Provider. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideDynamicApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
