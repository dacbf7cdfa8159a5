/*
 * Static helper that sets the analytics field of a PhoneVerificationFragment to the given
 * AnalyticsTracker, overwriting any earlier value.
 */
package com.selrobex.riderapp.dynamic.signup;

import com.selrobex.riderapp.analytics.AnalyticsTracker;

public final class SignupStepMembersInjector {
  public static void injectAnalyticsTracker(PhoneVerificationFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analytics = analyticsTracker;
  }
}
