/*
 * Supplies a VerificationRepository to Dagger by delegating to AppModule.provideSessionRepository.
 * get goes through getVerificationRepository to the static overload taking Providers. That
 * overload fetches the auth API, user repository, profile API, Application and time source in that
 * order, then calls the overload taking plain values. The value overload calls the module and
 * rejects a null result with Preconditions.checkNotNull. No result is cached, so every get
 * resolves all five dependencies and asks the module again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi;
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi;

public final class AuthRepositoryProviderFactory implements dagger.internal.Factory<com.selrobex.riderapp.dynamic.email.verification.VerificationRepository> {
  /**
   * The module whose provideSessionRepository method builds the result; fixed at construction.
   */
  private final AppModule appModule;

  /**
   * Each dependency is held as a Provider and read only when get runs.
   */
  private final javax.inject.Provider<IAuthApi> authApiProvider;

  private final javax.inject.Provider<com.selrobex.riderapp.dynamic.profile2.UserRepository> userRepositoryProvider;

  private final javax.inject.Provider<IProfileApi> profileApiProvider;

  private final javax.inject.Provider<Application> applicationProvider;

  private final javax.inject.Provider<com.selrobex.riderapp.dynamic.util.TimeSource> timeSourceProvider;

  public AuthRepositoryProviderFactory(AppModule appModule,
      javax.inject.Provider<IAuthApi> authApiProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.profile2.UserRepository> userRepositoryProvider,
      javax.inject.Provider<IProfileApi> profileApiProvider,
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.util.TimeSource> timeSourceProvider) {
    this.appModule = appModule;
    this.authApiProvider = authApiProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.profileApiProvider = profileApiProvider;
    this.applicationProvider = applicationProvider;
    this.timeSourceProvider = timeSourceProvider;
  }

  @Override
  public com.selrobex.riderapp.dynamic.email.verification.VerificationRepository get() {
    return getVerificationRepository();
  }

  public com.selrobex.riderapp.dynamic.email.verification.VerificationRepository getVerificationRepository() {
    // Passes the providers, not their values, so resolution happens inside the static overload
    // during this call.
    return provideSessionRepository(appModule, authApiProvider, userRepositoryProvider, profileApiProvider, applicationProvider, timeSourceProvider);
  }

  public static com.selrobex.riderapp.dynamic.email.verification.VerificationRepository provideSessionRepository(
      AppModule instance, javax.inject.Provider<IAuthApi> authApiProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.profile2.UserRepository> userRepositoryProvider,
      javax.inject.Provider<IProfileApi> profileApiProvider,
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.util.TimeSource> timeSourceProvider) {
    // Five provider get calls run in argument order; an exception from any of them stops the chain
    // before the module runs.
    return provideSessionRepository(instance, authApiProvider.get(), userRepositoryProvider.get(), profileApiProvider.get(), applicationProvider.get(), timeSourceProvider.get());
  }

  public static AuthRepositoryProviderFactory create(AppModule appModule,
      javax.inject.Provider<IAuthApi> authApiProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.profile2.UserRepository> userRepositoryProvider,
      javax.inject.Provider<IProfileApi> profileApiProvider,
      javax.inject.Provider<Application> applicationProvider,
      javax.inject.Provider<com.selrobex.riderapp.dynamic.util.TimeSource> timeSourceProvider) {
    // Equivalent to the public constructor, for callers that build factories through static
    // methods.
    return new AuthRepositoryProviderFactory(appModule, authApiProvider, userRepositoryProvider, profileApiProvider, applicationProvider, timeSourceProvider);
  }

  public static com.selrobex.riderapp.dynamic.email.verification.VerificationRepository provideSessionRepository(
      AppModule instance, IAuthApi authApi,
      com.selrobex.riderapp.dynamic.profile2.UserRepository userRepository, IProfileApi profileApi,
      Application application, com.selrobex.riderapp.dynamic.util.TimeSource timeSource) {
    // The module's return value must be non-null; a null throws NullPointerException with the
    // message below.
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideSessionRepository(authApi, userRepository, profileApi, application, timeSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
