/*
 * Builds a RideOptionsRepository from an IDynamicApi and a TimeSource for Dagger. create only
 * stores the two providers and does not call them. Each get() goes through buildOptions, which
 * asks both providers for their current values, so every get() makes a new repository and any
 * sharing has to come from the providers themselves.
 */
package com.selrobex.riderapp.dynamic.rideoption;

import com.selrobex.riderapp.dynamic.util.TimeSource;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory class for {@link RideOptionsRepository}.
 */
public final class RideOptionsRepositoryFactory implements Factory<RideOptionsRepository> {
  private final Provider<IDynamicApi> dynamicApiProvider;
  private final Provider<TimeSource> formatterProvider;

  public RideOptionsRepositoryFactory(Provider<IDynamicApi> dynamicApiProvider,
                                      Provider<TimeSource> formatterProvider) {
    this.dynamicApiProvider = dynamicApiProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public RideOptionsRepository get() {
    return buildOptions(dynamicApiProvider, formatterProvider);
  }

  public static RideOptionsRepository buildOptions(Provider<IDynamicApi> dynamicApiProvider,
                                                   Provider<TimeSource> formatterProvider) {
    // Arguments go in constructor order, API first and time source second; if either provider
    // throws, no repository is built.
    return new RideOptionsRepository(dynamicApiProvider.get(), formatterProvider.get());
  }

  public static RideOptionsRepositoryFactory create(Provider<IDynamicApi> dynamicApiProvider,
                                                    Provider<TimeSource> formatterProvider) {
    return new RideOptionsRepositoryFactory(dynamicApiProvider, formatterProvider);
  }
}
