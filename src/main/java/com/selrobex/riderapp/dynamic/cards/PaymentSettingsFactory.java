/*
 * Dagger factory for GooglePayProvider: get() delegates to createSettings(), which calls the
 * static newSettings() to read the Application provider and construct a new GooglePayProvider on
 * each call.
 */
package com.selrobex.riderapp.dynamic.cards;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentSettingsFactory implements Factory<GooglePayProvider> {

    private final Provider<Application> applicationProvider;

    @Override
    public GooglePayProvider get() {
        return createSettings();
    }

    public PaymentSettingsFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public GooglePayProvider createSettings() {
        return newSettings(this.applicationProvider);
    }

    public static GooglePayProvider newSettings(Provider<Application> applicationProvider) {
        return new GooglePayProvider(applicationProvider.get());
    }

    /**
     * Stores the provider without calling it, so the Application is first requested when get()
     * runs.
     */
    public static PaymentSettingsFactory forProvider(Provider<Application> applicationProvider) {
        return new PaymentSettingsFactory(applicationProvider);
    }
}
