/*
 * Builds EmailSignupViewModel instances for the Factory interface from one stored AnalyticsTracker
 * provider. get() goes through createViewModel to the static provideEmailSignupViewModel, which
 * asks the provider for a tracker and passes it to the constructor. A new view model is made on
 * every call, and the provider is consulted each time.
 */
package com.selrobex.riderapp.dynamic.signup.email;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class EmailSignupViewModelFactory implements Factory<EmailSignupViewModel> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public EmailSignupViewModelFactory(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public EmailSignupViewModel get() {
    return createViewModel();
  }

  public EmailSignupViewModel createViewModel() {
    return provideEmailSignupViewModel(analyticsTrackerProvider);
  }

  public static EmailSignupViewModel provideEmailSignupViewModel(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new EmailSignupViewModel(analyticsTrackerProvider.get());
  }

  public static EmailSignupViewModelFactory create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new EmailSignupViewModelFactory(analyticsTrackerProvider);
  }
}
