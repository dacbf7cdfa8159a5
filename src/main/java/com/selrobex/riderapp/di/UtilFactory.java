/*
 * Supplies the TimeFormatter that AppModule.provideResourceProvider returns for the Application.
 * get() calls createUtil, which forwards to the static createUtilFromProvider. That method
 * resolves the Application provider and calls the static provideUtil, which invokes the module and
 * rejects null. No TimeFormatter is kept, so each get() calls the module again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

import com.selrobex.riderapp.dynamic.util.TimeFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilFactory implements Factory<TimeFormatter> {
  private final AppModule apiModule;

  private final Provider<Application> application;

  public UtilFactory(AppModule apiModule, Provider<Application> application) {
    this.apiModule = apiModule;
    this.application = application;
  }

  @Override
  public TimeFormatter get() {
    return createUtil();
  }

  public TimeFormatter createUtil() {
    return createUtilFromProvider(apiModule, application);
  }

  public static TimeFormatter createUtilFromProvider(AppModule apiModule,
      Provider<Application> application) {
    return provideUtil(apiModule, application.get());
  }

  public static UtilFactory newFactory(AppModule apiModule, Provider<Application> application) {
    return new UtilFactory(apiModule, application);
  }

  /**
   * A null TimeFormatter throws NullPointerException with the message.
   */
  public static TimeFormatter provideUtil(AppModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideResourceProvider(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
