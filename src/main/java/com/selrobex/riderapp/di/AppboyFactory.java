/*
 * Supplies an Appboy object by passing the Application to AnalyticsModule.provideAppboyApi. get()
 * calls createAppboy, which calls the static createAppboyFromProvider to resolve the Application.
 * That method then calls the static provideAppboy, which calls the module and rejects null.
 * Nothing is cached here, so every get() reaches the module again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

import com.appboy.Appboy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppboyFactory implements Factory<Appboy> {
  private final AnalyticsModule analyticsModule;

  private final Provider<Application> application;

  public AppboyFactory(AnalyticsModule analyticsModule, Provider<Application> application) {
    this.analyticsModule = analyticsModule;
    this.application = application;
  }

  @Override
  public Appboy get() {
    return createAppboy();
  }

  public Appboy createAppboy() {
    return createAppboyFromProvider(analyticsModule, application);
  }

  public static Appboy createAppboyFromProvider(AnalyticsModule analyticsModule,
      Provider<Application> application) {
    return provideAppboy(analyticsModule, application.get());
  }

  public static AppboyFactory newFactory(AnalyticsModule analyticsModule,
      Provider<Application> application) {
    return new AppboyFactory(analyticsModule, application);
  }

  /**
   * checkNotNull returns the module's value unchanged, or throws NullPointerException carrying the
   * message when that value is null.
   */
  public static Appboy provideAppboy(AnalyticsModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideAppboyApi(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
