/*
 * Static helper that sets the analytics field of an EmailVerificationFragment to the given
 * AnalyticsTracker, overwriting any earlier value.
 */
package com.selrobex.riderapp.dynamic.signup.email;

import com.selrobex.riderapp.analytics.AnalyticsTracker;

public final class EmailVerificationMembersInjector {
  public static void injectAnalyticsTracker(EmailVerificationFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analytics = analyticsTracker;
  }
}
