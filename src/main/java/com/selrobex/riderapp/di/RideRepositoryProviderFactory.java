/*
 * Supplies a RealmProvider to Dagger by passing a DefaultRealmProvider to
 * AppModule.provideRealmFactory. get runs getRealmProvider, then a static overload that fetches
 * the DefaultRealmProvider from its Provider. Then the value overload calls the module and rejects
 * a null result with Preconditions.checkNotNull. Nothing is cached, so every get reaches the
 * module again.
 */
package com.selrobex.riderapp.di;

public final class RideRepositoryProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.repository.RealmProvider> {
  private final AppModule appModule;

  /**
   * The concrete object the module turns into a RealmProvider; fetched at each get call.
   */
  private final javax.inject.Provider<com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider> defaultRealmProvider;

  public RideRepositoryProviderFactory(AppModule appModule,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider> defaultRealmProvider) {
    this.appModule = appModule;
    this.defaultRealmProvider = defaultRealmProvider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.repository.RealmProvider get() {
    return getRealmProvider();
  }

  public com.selrobex.riderapp.dynamic.repository.RealmProvider getRealmProvider() {
    return provideRealmProvider(appModule, defaultRealmProvider);
  }

  public static com.selrobex.riderapp.dynamic.repository.RealmProvider provideRealmProvider(
      AppModule instance,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider> defaultRealmProvider) {
    return provideRealmProvider(instance, defaultRealmProvider.get());
  }

  public static RideRepositoryProviderFactory create(AppModule appModule,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider> defaultRealmProvider) {
    return new RideRepositoryProviderFactory(appModule, defaultRealmProvider);
  }

  public static com.selrobex.riderapp.dynamic.repository.RealmProvider provideRealmProvider(
      AppModule instance,
      com.selrobex.riderapp.dynamic.repository.DefaultRealmProvider defaultRealmProvider) {
    // A null from the module throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideRealmFactory(defaultRealmProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
