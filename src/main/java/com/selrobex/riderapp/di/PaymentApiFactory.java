/*
 * Supplies an IBraintreePaymentApi that AppModule.provideBraintreePaymentApi builds from an
 * OkHttpClient. get() passes through createPaymentApi to the static createPaymentApiFromProvider,
 * which takes the client from its provider. It then calls the static providePaymentApi, which
 * invokes the module and rejects null. Each get() repeats this, with nothing cached.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IBraintreePaymentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PaymentApiFactory implements Factory<IBraintreePaymentApi> {
  private final AppModule apiModule;

  /**
   * Resolved only inside get(), so constructing this factory does not obtain a client.
   */
  private final Provider<OkHttpClient> httpClient;

  public PaymentApiFactory(AppModule apiModule, Provider<OkHttpClient> httpClient) {
    this.apiModule = apiModule;
    this.httpClient = httpClient;
  }

  @Override
  public IBraintreePaymentApi get() {
    return createPaymentApi();
  }

  public IBraintreePaymentApi createPaymentApi() {
    return createPaymentApiFromProvider(apiModule, httpClient);
  }

  public static IBraintreePaymentApi createPaymentApiFromProvider(AppModule apiModule,
      Provider<OkHttpClient> httpClient) {
    return providePaymentApi(apiModule, httpClient.get());
  }

  public static PaymentApiFactory newFactory(AppModule apiModule,
      Provider<OkHttpClient> httpClient) {
    return new PaymentApiFactory(apiModule, httpClient);
  }

  /**
   * A null from the module throws NullPointerException with the message.
   */
  public static IBraintreePaymentApi providePaymentApi(AppModule instance, OkHttpClient httpClient) {
    return Preconditions.checkNotNull(
        instance.provideBraintreePaymentApi(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
