/*
 * Supplies the io Scheduler from AppModule.provideIoScheduler; get(), provideInstance and
 * proxyProvideIoScheduler all lead to the same module call, which takes no inputs, so this factory
 * holds no providers.
 */
package com.selrobex.riderapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class IoSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public IoSchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideInstance(module);
  }

  public static Scheduler provideInstance(AppModule module) {
    return proxyProvideIoScheduler(module);
  }

  public static IoSchedulerFactory create(AppModule module) {
    return new IoSchedulerFactory(module);
  }

  public static Scheduler proxyProvideIoScheduler(AppModule instance) {
    // A null scheduler from the module throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
