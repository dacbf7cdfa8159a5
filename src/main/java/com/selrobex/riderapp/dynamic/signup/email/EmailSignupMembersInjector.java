/*
 * Static helper that sets the analytics field of an EmailSignupFragment to the given
 * AnalyticsTracker, overwriting any earlier value.
 */
package com.selrobex.riderapp.dynamic.signup.email;

import com.selrobex.riderapp.analytics.AnalyticsTracker;

public final class EmailSignupMembersInjector {
  public static void injectAnalyticsTracker(EmailSignupFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analytics = analyticsTracker;
  }
}
