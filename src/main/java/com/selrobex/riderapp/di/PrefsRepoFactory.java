/*
 * Supplies a Repository by passing SharedPreferences to AppModule.providePreferences. get() calls
 * createPrefsRepo, which hands off to the static createPrefsRepoFromProvider. That method resolves
 * the SharedPreferences provider and calls the static providePrefsRepo, where the module is
 * invoked and null is refused. No Repository is held here, so each get() goes through the module
 * again.
 */
package com.selrobex.riderapp.di;

import android.content.SharedPreferences;

import com.selrobex.riderapp.prefs.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrefsRepoFactory implements Factory<Repository> {
  private final AppModule apiModule;

  /**
   * Which SharedPreferences source feeds this provider is chosen where the factory is constructed;
   * AppPrefsFactory and SharedPrefsFactory both supply that type.
   */
  private final Provider<SharedPreferences> sharedPreferences;

  public PrefsRepoFactory(AppModule apiModule, Provider<SharedPreferences> sharedPreferences) {
    this.apiModule = apiModule;
    this.sharedPreferences = sharedPreferences;
  }

  @Override
  public Repository get() {
    return createPrefsRepo();
  }

  public Repository createPrefsRepo() {
    return createPrefsRepoFromProvider(apiModule, sharedPreferences);
  }

  public static Repository createPrefsRepoFromProvider(AppModule apiModule,
      Provider<SharedPreferences> sharedPreferences) {
    return providePrefsRepo(apiModule, sharedPreferences.get());
  }

  public static PrefsRepoFactory newFactory(AppModule apiModule,
      Provider<SharedPreferences> sharedPreferences) {
    return new PrefsRepoFactory(apiModule, sharedPreferences);
  }

  /**
   * A null from providePreferences throws NullPointerException with the message.
   */
  public static Repository providePrefsRepo(AppModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.providePreferences(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
