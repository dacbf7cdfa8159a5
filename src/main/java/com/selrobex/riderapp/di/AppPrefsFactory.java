/*
 * Supplies a SharedPreferences by passing the Application to
 * NetworkModule.provideSharedPreferences and refusing a null result. get() calls createAppPrefs,
 * which hands the stored module and provider to the static createAppPrefsFromProvider. That method
 * resolves the Application and calls the static provideAppPrefs. No instance is stored, so each
 * get() resolves the provider and calls the module again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppPrefsFactory implements Factory<SharedPreferences> {
  private final NetworkModule storageModule;

  /**
   * get() is called on this provider only when a SharedPreferences is requested, never at
   * construction.
   */
  private final Provider<Application> application;

  public AppPrefsFactory(NetworkModule storageModule, Provider<Application> application) {
    this.storageModule = storageModule;
    this.application = application;
  }

  @Override
  public SharedPreferences get() {
    return createAppPrefs();
  }

  public SharedPreferences createAppPrefs() {
    return createAppPrefsFromProvider(storageModule, application);
  }

  public static SharedPreferences createAppPrefsFromProvider(NetworkModule storageModule,
      Provider<Application> application) {
    return provideAppPrefs(storageModule, application.get());
  }

  public static AppPrefsFactory newFactory(NetworkModule storageModule,
      Provider<Application> application) {
    return new AppPrefsFactory(storageModule, application);
  }

  /**
   * Can be called directly when an Application is already at hand; a null from the module makes
   * checkNotNull throw NullPointerException with the given message.
   */
  public static SharedPreferences provideAppPrefs(NetworkModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
