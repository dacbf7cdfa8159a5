/*
 * Builds LoginViewModel instances from three providers: AuthGateway, ConnectivityProvider and
 * AnalyticsTracker. The static create stores them in a factory, and get delegates to
 * createLoginViewModel, which passes the stored providers to the static newInstance. Values are
 * pulled from the providers only inside newInstance, so every get builds a fresh view model with
 * whatever the providers hand out at that moment.
 */
package com.selrobex.riderapp.dynamic.login;

import com.selrobex.riderapp.analytics.AnalyticsTracker;
import com.selrobex.riderapp.dynamic.repository.auth.AuthGateway;
import com.selrobex.riderapp.dynamic.util.ConnectivityProvider;
import dagger.internal.Factory;

public final class LoginViewModel_Factory implements Factory {
    private final javax.inject.Provider<AuthGateway> authRepositoryProvider;
    private final javax.inject.Provider<ConnectivityProvider> preferenceStoreProvider;
    private final javax.inject.Provider<AnalyticsTracker> userRepositoryProvider;

    @Override
    public Object get() {
        return createLoginViewModel();
    }

    /**
     * Keeps providers rather than resolved values, so nothing is fetched until a view model is
     * requested.
     */
    public LoginViewModel_Factory(javax.inject.Provider<AuthGateway> authRepositoryProvider, javax.inject.Provider<ConnectivityProvider> preferenceStoreProvider, javax.inject.Provider<AnalyticsTracker> userRepositoryProvider) {
        this.authRepositoryProvider = authRepositoryProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public LoginViewModel createLoginViewModel() {
        return newInstance(authRepositoryProvider, preferenceStoreProvider, userRepositoryProvider);
    }

    public static LoginViewModel newInstance(javax.inject.Provider<AuthGateway> authRepositoryProvider, javax.inject.Provider<ConnectivityProvider> preferenceStoreProvider, javax.inject.Provider<AnalyticsTracker> userRepositoryProvider) {
        // Asks each provider exactly once per call and passes the results positionally; the three
        // types differ, so a mismatched argument order would not compile.
        return new LoginViewModel(authRepositoryProvider.get(), preferenceStoreProvider.get(), userRepositoryProvider.get());
    }

    public static LoginViewModel_Factory create(javax.inject.Provider<AuthGateway> authRepositoryProvider, javax.inject.Provider<ConnectivityProvider> preferenceStoreProvider, javax.inject.Provider<AnalyticsTracker> userRepositoryProvider) {
        return new LoginViewModel_Factory(authRepositoryProvider, preferenceStoreProvider, userRepositoryProvider);
    }
}
