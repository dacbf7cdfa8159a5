/*
 * Supplies the prefs Repository by passing the SharedPreferences from its provider to
 * AppModule.provideStorage. get() delegates to provideInstance, which fetches the preferences and
 * calls proxyProvideRepository. A caller that already holds SharedPreferences can also call that
 * static method directly.
 */
package com.selrobex.riderapp.di;

import android.content.SharedPreferences;
import com.selrobex.riderapp.prefs.Repository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<Repository> {
  private final AppModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public RepositoryFactory(AppModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Repository get() {
    return provideInstance(module, preferencesProvider);
  }

  public static Repository provideInstance(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return proxyProvideRepository(module, preferencesProvider.get());
  }

  public static RepositoryFactory create(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new RepositoryFactory(module, preferencesProvider);
  }

  public static Repository proxyProvideRepository(AppModule instance,
      SharedPreferences preferences) {
    // A null from provideStorage throws NullPointerException with the message below, so a
    // Repository consumer never receives null.
    return Preconditions.checkNotNull(instance.provideStorage(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
