/*
 * Dagger factory that builds a BraintreeCardRepository from an Application and an
 * IBraintreePaymentApi. get() goes through createClient() to the static newClient(), which pulls
 * one value from each stored provider and passes them to the constructor.
 */
package com.selrobex.riderapp.dynamic.cards;

import android.app.Application;

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IBraintreePaymentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentClientFactory implements Factory<BraintreeCardRepository> {

    private final Provider<Application> applicationProvider;

    private final Provider<IBraintreePaymentApi> braintreePaymentApiProvider;

    @Override
    public BraintreeCardRepository get() {
        return createClient();
    }

    public PaymentClientFactory(Provider<Application> applicationProvider, Provider<IBraintreePaymentApi> braintreePaymentApiProvider) {
        this.applicationProvider = applicationProvider;
        this.braintreePaymentApiProvider = braintreePaymentApiProvider;
    }

    public BraintreeCardRepository createClient() {
        return newClient(this.applicationProvider, this.braintreePaymentApiProvider);
    }

    public static BraintreeCardRepository newClient(Provider<Application> applicationProvider, Provider<IBraintreePaymentApi> braintreePaymentApiProvider) {
        // The Application provider is called before the API provider. Each call asks both
        // providers again and builds a fresh repository, and no instance is cached in this class.
        return new BraintreeCardRepository(applicationProvider.get(), braintreePaymentApiProvider.get());
    }

    /**
     * Static entry point for wiring code; it only stores the two providers and does not call
     * either of them.
     */
    public static PaymentClientFactory forProviders(Provider<Application> applicationProvider, Provider<IBraintreePaymentApi> braintreePaymentApiProvider) {
        return new PaymentClientFactory(applicationProvider, braintreePaymentApiProvider);
    }
}
