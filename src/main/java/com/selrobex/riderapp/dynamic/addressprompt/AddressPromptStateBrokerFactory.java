/*
 * Builds a new AddressPromptStateBroker on every get() by calling its constructor directly with a
 * LocationsRepository and a UserRepository taken from the two providers. Unlike the module-backed
 * factories, it applies no null check to the result.
 */
package com.selrobex.riderapp.dynamic.addressprompt;

import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AddressPromptStateBrokerFactory implements Factory<AddressPromptStateBroker> {
  private final Provider<LocationsRepository> stateProvider;

  private final Provider<UserRepository> analyticsProvider;

  public AddressPromptStateBrokerFactory(Provider<LocationsRepository> stateProvider,
      Provider<UserRepository> analyticsProvider) {
    this.stateProvider = stateProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AddressPromptStateBroker get() {
    return provideInstance(stateProvider, analyticsProvider);
  }

  public static AddressPromptStateBroker provideInstance(
      Provider<LocationsRepository> stateProvider, Provider<UserRepository> analyticsProvider) {
    // Argument order matters: the LocationsRepository from stateProvider goes first and the
    // UserRepository from analyticsProvider second, matching the constructor's parameter types.
    return new AddressPromptStateBroker(stateProvider.get(), analyticsProvider.get());
  }

  public static AddressPromptStateBrokerFactory create(
      Provider<LocationsRepository> stateProvider, Provider<UserRepository> analyticsProvider) {
    return new AddressPromptStateBrokerFactory(stateProvider, analyticsProvider);
  }
}
