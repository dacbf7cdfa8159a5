/*
 * Sets the two injected fields of an AddressPromptFragment, its MultiViewModelFactory and
 * AnalyticsTracker, by direct assignment. Each method writes one field, and the two can run in
 * either order.
 */
package com.selrobex.riderapp.dynamic.addressprompt;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.core.viewmodel.MultiViewModelFactory;

public final class AddressPromptMembersInjector {
  public static void injectCore(AddressPromptFragment instance,
      MultiViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalytics(AddressPromptFragment instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }
}
