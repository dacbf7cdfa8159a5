/*
 * Supplies an RxJava Scheduler to Dagger from AppModule.provideMainScheduler, which takes no
 * arguments. get runs getScheduler, then provideScheduler, then providePrimaryScheduler, and the
 * last of these rejects a null result through Preconditions.checkNotNull.
 */
package com.selrobex.riderapp.di;

public final class SchedulerProviderFactory implements dagger.internal.Factory<io.reactivex.Scheduler> {
  private final AppModule appModule;

  public SchedulerProviderFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public io.reactivex.Scheduler get() {
    return getScheduler();
  }

  public io.reactivex.Scheduler getScheduler() {
    return provideScheduler(appModule);
  }

  public static io.reactivex.Scheduler provideScheduler(AppModule instance) {
    return providePrimaryScheduler(instance);
  }

  public static SchedulerProviderFactory create(AppModule appModule) {
    return new SchedulerProviderFactory(appModule);
  }

  public static io.reactivex.Scheduler providePrimaryScheduler(AppModule instance) {
    // A null scheduler throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideMainScheduler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
