/*
 * Builds SystemConnectivityProvider objects from a ProviderStateObserver provider. get() goes
 * through getReporter() to the static provideReporter, which fetches the observer from the
 * provider and constructs a new SystemConnectivityProvider on every call. create() wraps a
 * provider in a new factory.
 */
package com.selrobex.riderapp.dynamic.util;

import com.selrobex.riderapp.dynamic.state.ProviderStateObserver;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ErrorReporter_Factory implements Factory<SystemConnectivityProvider> {
    private final Provider<ProviderStateObserver> provider;

    @Override
    public SystemConnectivityProvider get() {
        return getReporter();
    }

    public ErrorReporter_Factory(Provider<ProviderStateObserver> provider) {
        this.provider = provider;
    }

    public SystemConnectivityProvider getReporter() {
        return provideReporter(provider);
    }

    public static SystemConnectivityProvider provideReporter(Provider<ProviderStateObserver> provider) {
        return new SystemConnectivityProvider(provider.get());
    }

    public static ErrorReporter_Factory create(Provider<ProviderStateObserver> provider) {
        return new ErrorReporter_Factory(provider);
    }
}
