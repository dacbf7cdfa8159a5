package com.selrobex.riderapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.b.t;

/**
 * Takes no inputs. get() returns whatever AppModule.provideIoScheduler returns, with no caching
 * here.
 */
public final class IoSchedulerFactory implements Factory<t> {
  private final AppModule module;

  public IoSchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public t get() {
    return provideInstance(module);
  }

  public static t provideInstance(AppModule module) {
    return proxyProvideIoScheduler(module);
  }

  public static IoSchedulerFactory create(AppModule module) {
    return new IoSchedulerFactory(module);
  }

  public static t proxyProvideIoScheduler(AppModule instance) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
