/*
 * Supplies an IAuthApi that AppModule.provideAuthApi builds from an OkHttpClient. get() goes
 * through createAuthApi to the static createAuthApiFromProvider, which takes the client from its
 * provider at that moment. It then calls the static provideAuthApi, which calls the module and
 * rejects null. This class does not reuse an IAuthApi between get() calls.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AuthApiFactory implements Factory<IAuthApi> {
  private final AppModule apiModule;

  private final Provider<OkHttpClient> httpClient;

  public AuthApiFactory(AppModule apiModule, Provider<OkHttpClient> httpClient) {
    this.apiModule = apiModule;
    this.httpClient = httpClient;
  }

  @Override
  public IAuthApi get() {
    return createAuthApi();
  }

  public IAuthApi createAuthApi() {
    return createAuthApiFromProvider(apiModule, httpClient);
  }

  public static IAuthApi createAuthApiFromProvider(AppModule apiModule,
      Provider<OkHttpClient> httpClient) {
    return provideAuthApi(apiModule, httpClient.get());
  }

  public static AuthApiFactory newFactory(AppModule apiModule, Provider<OkHttpClient> httpClient) {
    return new AuthApiFactory(apiModule, httpClient);
  }

  /**
   * A null IAuthApi from the module throws NullPointerException with the message below.
   */
  public static IAuthApi provideAuthApi(AppModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNull(
        instance.provideAuthApi(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
