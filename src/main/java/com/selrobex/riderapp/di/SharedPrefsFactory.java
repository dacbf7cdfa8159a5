/*
 * Supplies a SharedPreferences from AppModule.provideSharedPreferences, which here takes a
 * UserRepository rather than an Application. get() goes through createSharedPrefs to the static
 * createSharedPrefsFromProvider, which resolves the UserRepository. It then calls the static
 * provideSharedPrefs for the module call and the null check. AppPrefsFactory supplies the same
 * type from NetworkModule.
 */
package com.selrobex.riderapp.di;

import android.content.SharedPreferences;

import com.selrobex.riderapp.dynamic.profile2.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPrefsFactory implements Factory<SharedPreferences> {
  private final AppModule apiModule;

  private final Provider<UserRepository> dynamicRepo;

  public SharedPrefsFactory(AppModule apiModule, Provider<UserRepository> dynamicRepo) {
    this.apiModule = apiModule;
    this.dynamicRepo = dynamicRepo;
  }

  @Override
  public SharedPreferences get() {
    return createSharedPrefs();
  }

  public SharedPreferences createSharedPrefs() {
    return createSharedPrefsFromProvider(apiModule, dynamicRepo);
  }

  public static SharedPreferences createSharedPrefsFromProvider(AppModule apiModule,
      Provider<UserRepository> dynamicRepo) {
    return provideSharedPrefs(apiModule, dynamicRepo.get());
  }

  public static SharedPrefsFactory newFactory(AppModule apiModule,
      Provider<UserRepository> dynamicRepo) {
    return new SharedPrefsFactory(apiModule, dynamicRepo);
  }

  /**
   * A null from the module throws NullPointerException with the message.
   */
  public static SharedPreferences provideSharedPrefs(AppModule instance,
      UserRepository dynamicRepo) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(dynamicRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
