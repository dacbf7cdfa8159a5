/*
 * Supplies a VisitorInfoSink by handing the Application from its provider to
 * AppModule.provideChatProvider. get() runs provideInstance, which fetches the Application and
 * passes it as the context argument of proxyProvideVisitorInfoSink. That method is the one place
 * that calls the module and checks for null.
 */
package com.selrobex.riderapp.di;

import android.app.Application;
import com.selrobex.riderapp.dynamic.chat.VisitorInfoSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VisitorInfoSinkFactory implements Factory<VisitorInfoSink> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public VisitorInfoSinkFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VisitorInfoSink get() {
    return provideInstance(module, applicationProvider);
  }

  public static VisitorInfoSink provideInstance(AppModule module,
      Provider<Application> applicationProvider) {
    return proxyProvideVisitorInfoSink(module, applicationProvider.get());
  }

  public static VisitorInfoSinkFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new VisitorInfoSinkFactory(module, applicationProvider);
  }

  public static VisitorInfoSink proxyProvideVisitorInfoSink(AppModule instance,
      Application context) {
    // If provideChatProvider returns null, checkNotNull throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideChatProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
