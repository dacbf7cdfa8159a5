/*
 * Dagger factory that builds a DateHeaderInterceptor around a TimeSource. get() calls
 * createSession(), which passes the stored provider to the static provideSession(); each call
 * obtains a TimeSource and constructs a new interceptor.
 */
package com.selrobex.riderapp.dynamic.session;

import com.selrobex.riderapp.dynamic.util.TimeSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DynamicSessionFactory implements Factory<DateHeaderInterceptor> {

    private final Provider<TimeSource> timeSourceProvider;

    @Override
    public DateHeaderInterceptor get() {
        return createSession();
    }

    public DynamicSessionFactory(Provider<TimeSource> timeSourceProvider) {
        this.timeSourceProvider = timeSourceProvider;
    }

    public DateHeaderInterceptor createSession() {
        return provideSession(this.timeSourceProvider);
    }

    public static DateHeaderInterceptor provideSession(Provider<TimeSource> timeSourceProvider) {
        return new DateHeaderInterceptor(timeSourceProvider.get());
    }

    /**
     * Wraps the provider without calling it, so no TimeSource is requested until get() runs.
     */
    public static DynamicSessionFactory createFactory(Provider<TimeSource> timeSourceProvider) {
        return new DynamicSessionFactory(timeSourceProvider);
    }
}
