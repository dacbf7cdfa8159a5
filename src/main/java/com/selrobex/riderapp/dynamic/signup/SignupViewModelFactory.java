/*
 * Builds SignupViewModel instances for the Factory interface from six javax.inject Providers held
 * in fields. The constructor or create() stores the providers, and get() calls createViewModel,
 * which passes them to the static provideSignupViewModel. That method asks each provider for its
 * value and hands the six results to the SignupViewModel constructor. Because providers are kept
 * rather than their values, the dependencies are fetched again on every get() call.
 */
package com.selrobex.riderapp.dynamic.signup;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.profile2.UserRepository;
import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository;
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SignupViewModelFactory implements Factory<SignupViewModel> {
  /**
   * Providers are stored unresolved; none is asked for a value until a view model is built.
   */
  private final Provider<ProviderStateObserver> signupApiProvider;

  private final Provider<AuthGateway> accountRepositoryProvider;

  private final Provider<VerificationRepository> verificationRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TimeSource> appExecutorsProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public SignupViewModelFactory(
      Provider<ProviderStateObserver> signupApiProvider,
      Provider<AuthGateway> accountRepositoryProvider,
      Provider<VerificationRepository> verificationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimeSource> appExecutorsProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.signupApiProvider = signupApiProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.verificationRepositoryProvider = verificationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public SignupViewModel get() {
    return createViewModel();
  }

  /**
   * Passes the six stored providers in the order the static method declares them.
   */
  public SignupViewModel createViewModel() {
    return provideSignupViewModel(signupApiProvider, accountRepositoryProvider, verificationRepositoryProvider, userRepositoryProvider, appExecutorsProvider, analyticsTrackerProvider);
  }

  /**
   * Calls get() once on each provider per invocation. Whether two view models share an instance
   * depends on what each provider returns.
   */
  public static SignupViewModel provideSignupViewModel(
      Provider<ProviderStateObserver> signupApiProvider,
      Provider<AuthGateway> accountRepositoryProvider,
      Provider<VerificationRepository> verificationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimeSource> appExecutorsProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    // Arguments are evaluated left to right, so if one provider throws, the providers after it are
    // never called and no view model is created.
    return new SignupViewModel(signupApiProvider.get(), accountRepositoryProvider.get(), verificationRepositoryProvider.get(), userRepositoryProvider.get(), appExecutorsProvider.get(), analyticsTrackerProvider.get());
  }

  /**
   * Equivalent to the constructor: each call returns a new factory wrapping the given providers.
   */
  public static SignupViewModelFactory create(
      Provider<ProviderStateObserver> signupApiProvider,
      Provider<AuthGateway> accountRepositoryProvider,
      Provider<VerificationRepository> verificationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TimeSource> appExecutorsProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new SignupViewModelFactory(signupApiProvider, accountRepositoryProvider, verificationRepositoryProvider, userRepositoryProvider, appExecutorsProvider, analyticsTrackerProvider);
  }
}
