package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import javax.inject.Provider;

/**
 * Produces IDynamicApi through AppModule.provideDynamicApi. The OkHttpClient value it passes is fetched from
 * its provider at get() time.
 */
public final class DynamicApiFactory implements Factory<IDynamicApi> {
  private final AppModule module;

  private final Provider<OkHttpClient> retrofitProvider;

  public DynamicApiFactory(AppModule module, Provider<OkHttpClient> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IDynamicApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static IDynamicApi provideInstance(AppModule module, Provider<OkHttpClient> retrofitProvider) {
    return proxyProvideDynamicApi(module, retrofitProvider.get());
  }

  public static DynamicApiFactory create(AppModule module, Provider<OkHttpClient> retrofitProvider) {
    return new DynamicApiFactory(module, retrofitProvider);
  }

  public static IDynamicApi proxyProvideDynamicApi(AppModule instance, OkHttpClient retrofit) {
    // Static, so a caller that already holds an OkHttpClient can build the API without a Provider. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideDynamicApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
