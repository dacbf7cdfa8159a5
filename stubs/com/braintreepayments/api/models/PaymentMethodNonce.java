// Stand-in for Braintree's PaymentMethodNonce (com.braintreepayments.api.models): the one-time
// reference to a payment method that the app's server charges.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {

    private final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
