/*
 * Supplies a PaymentMethodRepository to Dagger by delegating to
 * AppModule.providePaymentRepository. A call to get runs getPaymentMethodRepository, then the
 * static overload taking Providers, which pulls the shared preferences, the card repository and
 * the pay provider in that order. It hands them to the overload taking plain values, which calls
 * the module and passes the result through Preconditions.checkNotNull. Nothing is cached here, so
 * each get resolves all three dependencies and asks the module again.
 */
package com.selrobex.riderapp.di;

import android.content.SharedPreferences;

public final class AuthPreferencesProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository> {
  private final AppModule appModule;

  /**
   * Providers are held rather than values, so each dependency is fetched at every get call, not at
   * construction.
   */
  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  private final javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.BraintreeCardRepository> braintreeCardRepositoryProvider;

  private final javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.GooglePayProvider> googlePayProvider;

  public AuthPreferencesProviderFactory(AppModule appModule,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.BraintreeCardRepository> braintreeCardRepositoryProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.GooglePayProvider> googlePayProvider) {
    this.appModule = appModule;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.braintreeCardRepositoryProvider = braintreeCardRepositoryProvider;
    this.googlePayProvider = googlePayProvider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository get() {
    return getPaymentMethodRepository();
  }

  public com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository getPaymentMethodRepository() {
    return providePaymentMethodRepository(appModule, sharedPreferencesProvider, braintreeCardRepositoryProvider, googlePayProvider);
  }

  public static com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository providePaymentMethodRepository(
      AppModule instance, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.BraintreeCardRepository> braintreeCardRepositoryProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.GooglePayProvider> googlePayProvider) {
    // Arguments are evaluated left to right; if a provider throws, the later providers and the
    // module are not called.
    return providePaymentMethodRepository(instance, sharedPreferencesProvider.get(), braintreeCardRepositoryProvider.get(), googlePayProvider.get());
  }

  /**
   * Static route to the same object the public constructor builds, taking the same arguments in
   * the same order.
   */
  public static AuthPreferencesProviderFactory create(AppModule appModule,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.BraintreeCardRepository> braintreeCardRepositoryProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.cards.GooglePayProvider> googlePayProvider) {
    return new AuthPreferencesProviderFactory(appModule, sharedPreferencesProvider, braintreeCardRepositoryProvider, googlePayProvider);
  }

  public static com.selrobex.riderapp.dynamic.cards.PaymentMethodRepository providePaymentMethodRepository(
      AppModule instance, SharedPreferences sharedPreferences,
      com.selrobex.riderapp.dynamic.cards.BraintreeCardRepository braintreeCardRepository,
      com.selrobex.riderapp.dynamic.cards.GooglePayProvider googlePayProvider) {
    // A null from the module raises NullPointerException with this message rather than reaching
    // injected code.
    return dagger.internal.Preconditions.checkNotNull(
        instance.providePaymentRepository(sharedPreferences, braintreeCardRepository, googlePayProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
