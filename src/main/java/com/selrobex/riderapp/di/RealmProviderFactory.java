package com.selrobex.riderapp.di;

/**
 * Dagger factory that calls the module's provideRealm on every get(). Nothing is cached here.
 */
public final class RealmProviderFactory implements dagger.internal.Factory<io.realm.t> {
  private final AppModule appModule;

  public RealmProviderFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public io.realm.t get() {
    return getRealm();
  }

  public io.realm.t getRealm() {
    return provideRealm(appModule);
  }

  public static io.realm.t provideRealm(AppModule instance) {
    return requireRealm(instance);
  }

  public static RealmProviderFactory create(AppModule appModule) {
    return new RealmProviderFactory(appModule);
  }

  public static io.realm.t requireRealm(AppModule instance) {
    // A null result throws NullPointerException instead of being injected.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideRealm(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
