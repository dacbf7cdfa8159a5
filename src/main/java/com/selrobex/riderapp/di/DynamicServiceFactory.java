/*
 * Supplies a ChariotApiRepository by calling AppModule.provideAccountRepository with an
 * IChariotApi, a UserRepository, an IDynamicApi and a RealmProvider. get() goes through
 * createDynamicService to the static createDynamicServiceFromProviders, which resolves the four
 * providers. It passes them to the static provideDynamicService for the module call and the null
 * check. No instance is stored, so each get() resolves all four providers and calls the module
 * again.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.api.ChariotApiRepository;
import com.selrobex.riderapp.dynamic.repository.RealmProvider;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DynamicServiceFactory implements Factory<ChariotApiRepository> {
  private final AppModule apiModule;

  private final Provider<IChariotApi> chariotApi;

  /**
   * Provides the UserRepository passed second to the module; this class uses whatever instance the
   * provider returns.
   */
  private final Provider<UserRepository> dynamicRepo;

  private final Provider<IDynamicApi> dynamicApi;

  /**
   * Provides the RealmProvider passed last to the module.
   */
  private final Provider<RealmProvider> dynamicStore;

  public DynamicServiceFactory(AppModule apiModule, Provider<IChariotApi> chariotApi,
      Provider<UserRepository> dynamicRepo, Provider<IDynamicApi> dynamicApi,
      Provider<RealmProvider> dynamicStore) {
    this.apiModule = apiModule;
    this.chariotApi = chariotApi;
    this.dynamicRepo = dynamicRepo;
    this.dynamicApi = dynamicApi;
    this.dynamicStore = dynamicStore;
  }

  @Override
  public ChariotApiRepository get() {
    return createDynamicService();
  }

  public ChariotApiRepository createDynamicService() {
    return createDynamicServiceFromProviders(apiModule, chariotApi, dynamicRepo, dynamicApi, dynamicStore);
  }

  /**
   * Providers are resolved left to right: chariotApi, dynamicRepo, dynamicApi, dynamicStore; an
   * exception in one means the rest are not resolved.
   */
  public static ChariotApiRepository createDynamicServiceFromProviders(AppModule apiModule,
      Provider<IChariotApi> chariotApi, Provider<UserRepository> dynamicRepo,
      Provider<IDynamicApi> dynamicApi, Provider<RealmProvider> dynamicStore) {
    return provideDynamicService(apiModule, chariotApi.get(), dynamicRepo.get(), dynamicApi.get(), dynamicStore.get());
  }

  public static DynamicServiceFactory newFactory(AppModule apiModule,
      Provider<IChariotApi> chariotApi, Provider<UserRepository> dynamicRepo,
      Provider<IDynamicApi> dynamicApi, Provider<RealmProvider> dynamicStore) {
    return new DynamicServiceFactory(apiModule, chariotApi, dynamicRepo, dynamicApi, dynamicStore);
  }

  /**
   * A null from provideAccountRepository throws NullPointerException with the message below.
   */
  public static ChariotApiRepository provideDynamicService(AppModule instance,
      IChariotApi chariotApi, UserRepository dynamicRepo, IDynamicApi dynamicApi,
      RealmProvider dynamicStore) {
    return Preconditions.checkNotNull(
        instance.provideAccountRepository(chariotApi, dynamicRepo, dynamicApi, dynamicStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
