/*
 * Supplies an AuthGateway from AppModule.provideAuthRepository, which receives an IAuthApi and a
 * UserRepository. get() reaches the static createAuthRepoFromProviders, which resolves the two
 * providers. It hands both to the static provideAuthRepo for the module call and the null check.
 * No instance is held, so each get() asks both providers and the module again.
 */
package com.selrobex.riderapp.di;

import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthRepoFactory implements Factory<AuthGateway> {
  private final AppModule apiModule;

  private final Provider<IAuthApi> authApi;

  private final Provider<UserRepository> dynamicRepo;

  public AuthRepoFactory(AppModule apiModule, Provider<IAuthApi> authApi,
      Provider<UserRepository> dynamicRepo) {
    this.apiModule = apiModule;
    this.authApi = authApi;
    this.dynamicRepo = dynamicRepo;
  }

  @Override
  public AuthGateway get() {
    return createAuthRepo();
  }

  public AuthGateway createAuthRepo() {
    return createAuthRepoFromProviders(apiModule, authApi, dynamicRepo);
  }

  /**
   * Java evaluates arguments left to right, so authApi is resolved before dynamicRepo; if the
   * first provider throws, the second is never asked.
   */
  public static AuthGateway createAuthRepoFromProviders(AppModule apiModule,
      Provider<IAuthApi> authApi, Provider<UserRepository> dynamicRepo) {
    return provideAuthRepo(apiModule, authApi.get(), dynamicRepo.get());
  }

  public static AuthRepoFactory newFactory(AppModule apiModule, Provider<IAuthApi> authApi,
      Provider<UserRepository> dynamicRepo) {
    return new AuthRepoFactory(apiModule, authApi, dynamicRepo);
  }

  /**
   * Lets a caller that already holds both dependencies skip the providers; a null result throws
   * NullPointerException with the message.
   */
  public static AuthGateway provideAuthRepo(AppModule instance, IAuthApi authApi,
      UserRepository dynamicRepo) {
    return Preconditions.checkNotNull(
        instance.provideAuthRepository(authApi, dynamicRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
