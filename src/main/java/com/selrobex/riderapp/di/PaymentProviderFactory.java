/*
 * Supplies a ProviderStateObserver to Dagger by delegating to AppModule.provideDataStore with the
 * Application. get runs getProviderStateObserver, then the static overload that fetches the
 * Application from its Provider. That is followed by the overload that calls the module and checks
 * the result with Preconditions.checkNotNull. No value is cached, so every get reaches the module
 * again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

public final class PaymentProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.state.ProviderStateObserver> {
  private final AppModule appModule;

  /**
   * Read only inside get, never at construction.
   */
  private final javax.inject.Provider<Application> applicationProvider;

  public PaymentProviderFactory(AppModule appModule,
      javax.inject.Provider<Application> applicationProvider) {
    this.appModule = appModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.state.ProviderStateObserver get() {
    return getProviderStateObserver();
  }

  public com.selrobex.riderapp.dynamic.state.ProviderStateObserver getProviderStateObserver() {
    return provideProviderStateObserver(appModule, applicationProvider);
  }

  public static com.selrobex.riderapp.dynamic.state.ProviderStateObserver provideProviderStateObserver(
      AppModule instance, javax.inject.Provider<Application> applicationProvider) {
    return provideProviderStateObserver(instance, applicationProvider.get());
  }

  public static PaymentProviderFactory create(AppModule appModule,
      javax.inject.Provider<Application> applicationProvider) {
    return new PaymentProviderFactory(appModule, applicationProvider);
  }

  public static com.selrobex.riderapp.dynamic.state.ProviderStateObserver provideProviderStateObserver(
      AppModule instance, Application application) {
    // Throws NullPointerException with this message if the module returns null.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideDataStore(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
