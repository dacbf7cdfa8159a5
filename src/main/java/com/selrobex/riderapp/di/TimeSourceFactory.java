/*
 * Supplies the TimeSource that AppModule.provideClock returns. With no inputs, get() and
 * provideInstance both reduce to one module call wrapped in a null check.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.dynamic.util.TimeSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeSourceFactory implements Factory<TimeSource> {
  private final AppModule module;

  public TimeSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TimeSource get() {
    return provideInstance(module);
  }

  public static TimeSource provideInstance(AppModule module) {
    return proxyProvideTimeSource(module);
  }

  public static TimeSourceFactory create(AppModule module) {
    return new TimeSourceFactory(module);
  }

  public static TimeSource proxyProvideTimeSource(AppModule instance) {
    // A null clock from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNull(instance.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
