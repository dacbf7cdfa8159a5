/*
 * Supplies an IProfileApi to Dagger from an OkHttpClient by delegating to
 * AppModule.provideProfileApi. get runs getProfileApi, then the Provider overload that fetches the
 * client, then the value overload that calls the module and rejects a null API with
 * Preconditions.checkNotNull.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi;

public final class ProfileApiProviderFactory implements dagger.internal.Factory<IProfileApi> {
  private final AppModule appModule;

  /**
   * Supplies the OkHttpClient passed to the module; the client is fetched at each get call, not at
   * construction.
   */
  private final javax.inject.Provider<okhttp3.OkHttpClient> retrofitProvider;

  public ProfileApiProviderFactory(AppModule appModule, javax.inject.Provider<okhttp3.OkHttpClient> retrofitProvider) {
    this.appModule = appModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IProfileApi get() {
    return getProfileApi();
  }

  public IProfileApi getProfileApi() {
    return provideProfileApi(appModule, retrofitProvider);
  }

  public static IProfileApi provideProfileApi(AppModule instance,
      javax.inject.Provider<okhttp3.OkHttpClient> retrofitProvider) {
    return provideProfileApi(instance, retrofitProvider.get());
  }

  public static ProfileApiProviderFactory create(AppModule appModule,
      javax.inject.Provider<okhttp3.OkHttpClient> retrofitProvider) {
    return new ProfileApiProviderFactory(appModule, retrofitProvider);
  }

  public static IProfileApi provideProfileApi(AppModule instance, okhttp3.OkHttpClient retrofit) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideProfileApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
