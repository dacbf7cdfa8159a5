// Stand-in for Braintree's CardNonce (com.braintreepayments.api.models): the nonce of a card.
package com.braintreepayments.api.models;

public class CardNonce extends PaymentMethodNonce {

    public CardNonce(String nonce) {
        super(nonce);
    }
}
