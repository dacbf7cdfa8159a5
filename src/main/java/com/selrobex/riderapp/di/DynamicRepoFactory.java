/*
 * Supplies a UserRepository that AppModule.provideUserRepository builds from six dependencies: the
 * Application, SharedPreferences, an AnalyticsTracker, a VisitorInfoSink, an IProfileApi and a
 * LocationsRepository. The factory holds the module and one provider per dependency. get() calls
 * createDynamicRepo, which passes all of them to the static createDynamicRepoFromProviders. That
 * method resolves the providers in parameter order and calls the static provideDynamicRepo, which
 * invokes the module and refuses null. Nothing is cached, so each get() resolves all six providers
 * again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.commute.LocationsRepository;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.chat.VisitorInfoSink;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DynamicRepoFactory implements Factory<UserRepository> {
  private final AppModule apiModule;

  private final Provider<Application> application;

  private final Provider<SharedPreferences> sharedPreferences;

  /**
   * Holds the AnalyticsTracker provider; its value becomes the third argument of
   * provideUserRepository.
   */
  private final Provider<AnalyticsTracker> riderStore;

  /**
   * Holds the VisitorInfoSink provider, whose value is passed as the fourth module argument.
   */
  private final Provider<VisitorInfoSink> dynamicConfig;

  private final Provider<IProfileApi> profileApi;

  /**
   * Holds the LocationsRepository provider, whose value is passed last to the module.
   */
  private final Provider<LocationsRepository> dynamicTracker;

  /**
   * Only stores the providers; none is resolved until get(), so a failing provider shows up only
   * at that time.
   */
  public DynamicRepoFactory(AppModule apiModule, Provider<Application> application,
      Provider<SharedPreferences> sharedPreferences, Provider<AnalyticsTracker> riderStore,
      Provider<VisitorInfoSink> dynamicConfig, Provider<IProfileApi> profileApi,
      Provider<LocationsRepository> dynamicTracker) {
    this.apiModule = apiModule;
    this.application = application;
    this.sharedPreferences = sharedPreferences;
    this.riderStore = riderStore;
    this.dynamicConfig = dynamicConfig;
    this.profileApi = profileApi;
    this.dynamicTracker = dynamicTracker;
  }

  @Override
  public UserRepository get() {
    return createDynamicRepo();
  }

  public UserRepository createDynamicRepo() {
    return createDynamicRepoFromProviders(apiModule, application, sharedPreferences, riderStore, dynamicConfig, profileApi, dynamicTracker);
  }

  /**
   * Arguments are evaluated left to right, so the providers run in the order application,
   * sharedPreferences, riderStore, dynamicConfig, profileApi, dynamicTracker; an exception from
   * one leaves the later ones unasked.
   */
  public static UserRepository createDynamicRepoFromProviders(AppModule apiModule,
      Provider<Application> application, Provider<SharedPreferences> sharedPreferences,
      Provider<AnalyticsTracker> riderStore, Provider<VisitorInfoSink> dynamicConfig,
      Provider<IProfileApi> profileApi, Provider<LocationsRepository> dynamicTracker) {
    return provideDynamicRepo(apiModule, application.get(), sharedPreferences.get(), riderStore.get(), dynamicConfig.get(), profileApi.get(), dynamicTracker.get());
  }

  public static DynamicRepoFactory newFactory(AppModule apiModule,
      Provider<Application> application, Provider<SharedPreferences> sharedPreferences,
      Provider<AnalyticsTracker> riderStore, Provider<VisitorInfoSink> dynamicConfig,
      Provider<IProfileApi> profileApi, Provider<LocationsRepository> dynamicTracker) {
    return new DynamicRepoFactory(apiModule, application, sharedPreferences, riderStore, dynamicConfig, profileApi, dynamicTracker);
  }

  /**
   * Forwards its arguments to provideUserRepository in the same order they arrive; a null result
   * throws NullPointerException with the message.
   */
  public static UserRepository provideDynamicRepo(AppModule instance, Application application,
      SharedPreferences sharedPreferences, AnalyticsTracker riderStore,
      VisitorInfoSink dynamicConfig, IProfileApi profileApi, LocationsRepository dynamicTracker) {
    return Preconditions.checkNotNull(
        instance.provideUserRepository(application, sharedPreferences,riderStore, dynamicConfig, profileApi, dynamicTracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
