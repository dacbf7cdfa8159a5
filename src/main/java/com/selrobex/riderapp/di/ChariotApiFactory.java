/*
 * Supplies an IChariotApi that AppModule.provideChariotApi builds from an OkHttpClient. get()
 * calls createChariotApi, which forwards to the static createChariotApiFromProvider. That method
 * takes the client from its provider and passes it to the static provideChariotApi, where the
 * module is called and null is refused. Each get() repeats the whole path.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChariotApiFactory implements Factory<IChariotApi> {
  private final AppModule apiModule;

  private final Provider<OkHttpClient> httpClient;

  public ChariotApiFactory(AppModule apiModule, Provider<OkHttpClient> httpClient) {
    this.apiModule = apiModule;
    this.httpClient = httpClient;
  }

  @Override
  public IChariotApi get() {
    return createChariotApi();
  }

  public IChariotApi createChariotApi() {
    return createChariotApiFromProvider(apiModule, httpClient);
  }

  public static IChariotApi createChariotApiFromProvider(AppModule apiModule,
      Provider<OkHttpClient> httpClient) {
    return provideChariotApi(apiModule, httpClient.get());
  }

  /**
   * Static creation path equivalent to the constructor; it resolves nothing until get() is called.
   */
  public static ChariotApiFactory newFactory(AppModule apiModule,
      Provider<OkHttpClient> httpClient) {
    return new ChariotApiFactory(apiModule, httpClient);
  }

  public static IChariotApi provideChariotApi(AppModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNull(
        instance.provideChariotApi(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
