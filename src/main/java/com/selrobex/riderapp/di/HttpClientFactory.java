/*
 * Supplies an OkHttpClient by passing the Application and a DateHeaderInterceptor to
 * NetworkModule.provideOkHttpClient. get() calls createHttpClient, then the static
 * createHttpClientFromProviders, which resolves both providers. That method then calls the static
 * provideHttpClient, which calls the module and refuses null. This class does not keep a client
 * between get() calls, so each call goes to the module again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

import com.selrobex.riderapp.dynamic.session.DateHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule storageModule;

  private final Provider<Application> application;

  /**
   * Holds the DateHeaderInterceptor provider, which is resolved after the Application on each
   * get().
   */
  private final Provider<DateHeaderInterceptor> httpConfig;

  public HttpClientFactory(NetworkModule storageModule, Provider<Application> application,
      Provider<DateHeaderInterceptor> httpConfig) {
    this.storageModule = storageModule;
    this.application = application;
    this.httpConfig = httpConfig;
  }

  @Override
  public OkHttpClient get() {
    return createHttpClient();
  }

  public OkHttpClient createHttpClient() {
    return createHttpClientFromProviders(storageModule, application, httpConfig);
  }

  public static OkHttpClient createHttpClientFromProviders(NetworkModule storageModule,
      Provider<Application> application, Provider<DateHeaderInterceptor> httpConfig) {
    return provideHttpClient(storageModule, application.get(), httpConfig.get());
  }

  public static HttpClientFactory newFactory(NetworkModule storageModule,
      Provider<Application> application, Provider<DateHeaderInterceptor> httpConfig) {
    return new HttpClientFactory(storageModule, application, httpConfig);
  }

  /**
   * A null from provideOkHttpClient throws NullPointerException with the given message.
   */
  public static OkHttpClient provideHttpClient(NetworkModule instance, Application application,
      DateHeaderInterceptor httpConfig) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(application, httpConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
