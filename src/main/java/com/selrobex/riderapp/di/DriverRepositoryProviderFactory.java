/*
 * Supplies a ConnectivityProvider to Dagger by delegating to AppModule.provideNoNetworkBanner,
 * which receives a SystemConnectivityProvider. get calls getConnectivityProvider, which hands the
 * stored Provider to a static overload. That overload fetches the SystemConnectivityProvider and
 * passes it to the value overload, where the module is called and a null result is refused through
 * Preconditions.checkNotNull. Each get repeats the whole chain.
 */
package com.selrobex.riderapp.di;

public final class DriverRepositoryProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.util.ConnectivityProvider> {
  private final AppModule appModule;

  /**
   * Source of the concrete connectivity object handed to the module; read lazily at each get.
   */
  private final javax.inject.Provider<com.selrobex.riderapp.dynamic.util.SystemConnectivityProvider> systemConnectivityProvider;

  public DriverRepositoryProviderFactory(AppModule appModule,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.util.SystemConnectivityProvider> systemConnectivityProvider) {
    this.appModule = appModule;
    this.systemConnectivityProvider = systemConnectivityProvider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.util.ConnectivityProvider get() {
    return getConnectivityProvider();
  }

  public com.selrobex.riderapp.dynamic.util.ConnectivityProvider getConnectivityProvider() {
    return provideConnectivityProvider(appModule, systemConnectivityProvider);
  }

  public static com.selrobex.riderapp.dynamic.util.ConnectivityProvider provideConnectivityProvider(
      AppModule instance,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.util.SystemConnectivityProvider> systemConnectivityProvider) {
    return provideConnectivityProvider(instance, systemConnectivityProvider.get());
  }

  /**
   * Builds the same object the public constructor would.
   */
  public static DriverRepositoryProviderFactory create(AppModule appModule,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.util.SystemConnectivityProvider> systemConnectivityProvider) {
    return new DriverRepositoryProviderFactory(appModule, systemConnectivityProvider);
  }

  public static com.selrobex.riderapp.dynamic.util.ConnectivityProvider provideConnectivityProvider(
      AppModule instance,
      com.selrobex.riderapp.dynamic.util.SystemConnectivityProvider systemConnectivityProvider) {
    // A null from the module throws NullPointerException carrying this message.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideNoNetworkBanner(systemConnectivityProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
