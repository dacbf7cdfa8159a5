/*
 * Supplies an io.realm.Realm to Dagger by asking AppModule.provideRealm, which takes no arguments;
 * get goes through getRealm and provideRealm to requireRealm, which rejects a null result.
 */
package com.selrobex.riderapp.di;

public final class RealmProviderFactory implements dagger.internal.Factory<io.realm.Realm> {
  private final AppModule appModule;

  public RealmProviderFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public io.realm.Realm get() {
    return getRealm();
  }

  public io.realm.Realm getRealm() {
    return provideRealm(appModule);
  }

  public static io.realm.Realm provideRealm(AppModule instance) {
    return requireRealm(instance);
  }

  public static RealmProviderFactory create(AppModule appModule) {
    return new RealmProviderFactory(appModule);
  }

  public static io.realm.Realm requireRealm(AppModule instance) {
    // A null Realm from the module throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideRealm(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
