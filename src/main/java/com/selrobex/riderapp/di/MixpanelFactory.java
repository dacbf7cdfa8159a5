/*
 * Supplies a MixpanelAPI by passing the Application to AnalyticsModule.provideMixpanelApi. get()
 * delegates to createMixpanel, which calls the static createMixpanelFromProvider to resolve the
 * Application. That method then calls the static provideMixpanel for the module call and the null
 * check. No instance is kept, so each get() reaches the module again.
 */
package com.selrobex.riderapp.di;

import android.app.Application;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MixpanelFactory implements Factory<MixpanelAPI> {
  private final AnalyticsModule analyticsModule;

  private final Provider<Application> application;

  public MixpanelFactory(AnalyticsModule analyticsModule, Provider<Application> application) {
    this.analyticsModule = analyticsModule;
    this.application = application;
  }

  @Override
  public MixpanelAPI get() {
    return createMixpanel();
  }

  public MixpanelAPI createMixpanel() {
    return createMixpanelFromProvider(analyticsModule, application);
  }

  public static MixpanelAPI createMixpanelFromProvider(AnalyticsModule analyticsModule,
      Provider<Application> application) {
    return provideMixpanel(analyticsModule, application.get());
  }

  public static MixpanelFactory newFactory(AnalyticsModule analyticsModule,
      Provider<Application> application) {
    return new MixpanelFactory(analyticsModule, application);
  }

  /**
   * A null MixpanelAPI from the module throws NullPointerException carrying the message.
   */
  public static MixpanelAPI provideMixpanel(AnalyticsModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideMixpanelApi(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
