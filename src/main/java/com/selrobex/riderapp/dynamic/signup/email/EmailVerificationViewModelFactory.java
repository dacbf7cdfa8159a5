/*
 * Builds EmailVerificationViewModel instances for the Factory interface from three stored
 * Providers: a VerificationRepository, a TimeSource and an AnalyticsTracker. get() delegates to
 * createViewModel, which hands the providers to the static provideEmailVerificationViewModel. That
 * method resolves each provider and calls the constructor. Since only providers are kept, each
 * get() call resolves them again and returns a new view model.
 */
package com.selrobex.riderapp.dynamic.signup.email;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.email.verification.VerificationRepository;
import com.selrobex.riderapp.dynamic.util.TimeSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EmailVerificationViewModelFactory implements Factory<EmailVerificationViewModel> {
  private final Provider<VerificationRepository> verificationRepositoryProvider;

  private final Provider<TimeSource> appExecutorsProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Only stores the providers without calling them, so no dependency is created when the factory
   * is built.
   */
  public EmailVerificationViewModelFactory(
      Provider<VerificationRepository> verificationRepositoryProvider,
      Provider<TimeSource> appExecutorsProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.verificationRepositoryProvider = verificationRepositoryProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public EmailVerificationViewModel get() {
    return createViewModel();
  }

  public EmailVerificationViewModel createViewModel() {
    return provideEmailVerificationViewModel(verificationRepositoryProvider, appExecutorsProvider, analyticsTrackerProvider);
  }

  /**
   * Calls get() once on each provider per invocation, so instance sharing across view models
   * depends on the providers.
   */
  public static EmailVerificationViewModel provideEmailVerificationViewModel(
      Provider<VerificationRepository> verificationRepositoryProvider,
      Provider<TimeSource> appExecutorsProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    // Providers are resolved left to right; if one throws, later ones are not called and no view
    // model is created.
    return new EmailVerificationViewModel(verificationRepositoryProvider.get(), appExecutorsProvider.get(), analyticsTrackerProvider.get());
  }

  public static EmailVerificationViewModelFactory create(
      Provider<VerificationRepository> verificationRepositoryProvider,
      Provider<TimeSource> appExecutorsProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new EmailVerificationViewModelFactory(verificationRepositoryProvider, appExecutorsProvider, analyticsTrackerProvider);
  }
}
