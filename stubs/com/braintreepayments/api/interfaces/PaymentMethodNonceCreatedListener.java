// Stand-in for Braintree's PaymentMethodNonceCreatedListener (com.braintreepayments.api.interfaces).
package com.braintreepayments.api.interfaces;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Receives the nonce of a newly created payment method.
 */
public interface PaymentMethodNonceCreatedListener extends BraintreeListener {

    void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce);
}
