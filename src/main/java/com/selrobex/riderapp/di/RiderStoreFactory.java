/*
 * Supplies an AnalyticsTracker by passing a ProdAnalyticsManager to
 * AnalyticsModule.provideProdAnalyticsManager. get() goes through createRiderStore to the static
 * createRiderStoreFromProvider, which resolves the manager. It then calls the static
 * provideRiderStore for the module call and the null check. Nothing is cached; DynamicRepoFactory
 * takes an AnalyticsTracker provider as one of its inputs.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.analytics.ProdAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RiderStoreFactory implements Factory<AnalyticsTracker> {
  private final AnalyticsModule storageModule;

  /**
   * Provider of the ProdAnalyticsManager input, resolved only when get() is called.
   */
  private final Provider<ProdAnalyticsManager> userSource;

  public RiderStoreFactory(AnalyticsModule storageModule,
      Provider<ProdAnalyticsManager> userSource) {
    this.storageModule = storageModule;
    this.userSource = userSource;
  }

  @Override
  public AnalyticsTracker get() {
    return createRiderStore();
  }

  public AnalyticsTracker createRiderStore() {
    return createRiderStoreFromProvider(storageModule, userSource);
  }

  public static AnalyticsTracker createRiderStoreFromProvider(AnalyticsModule storageModule,
      Provider<ProdAnalyticsManager> userSource) {
    return provideRiderStore(storageModule, userSource.get());
  }

  public static RiderStoreFactory newFactory(AnalyticsModule storageModule,
      Provider<ProdAnalyticsManager> userSource) {
    return new RiderStoreFactory(storageModule, userSource);
  }

  /**
   * A null from the module throws NullPointerException carrying the message.
   */
  public static AnalyticsTracker provideRiderStore(AnalyticsModule instance,
      ProdAnalyticsManager userSource) {
    return Preconditions.checkNotNull(
        instance.provideProdAnalyticsManager(userSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
