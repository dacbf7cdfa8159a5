// Stand-in for Braintree's Google Pay support (com.braintreepayments.api.GooglePayment). Google Pay
// needs Google Play services and the card processor, and charging is billing: so Google Pay is
// not ready and every payment is declined, unless a test's own call sets it otherwise.
package com.braintreepayments.api;

import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.GooglePaymentRequest;

public class GooglePayment {

    private static boolean readyToPay;
    private static String paymentNonce;

    private GooglePayment() {
    }

    /**
     * For tests: whether Google Pay reports itself ready.
     */
    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    /**
     * For tests: the nonce that Google Pay payments hand out; null (the default) declines them.
     */
    public static void setPaymentNonce(String nonce) {
        paymentNonce = nonce;
    }

    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        listener.onResponse(readyToPay);
    }

    /**
     * Hands the fragment's listeners a card nonce, or, while unpaid, a declined error.
     */
    public static void requestPayment(BraintreeFragment fragment, GooglePaymentRequest request) {
        if (paymentNonce == null) {
            fragment.postCallback(new ErrorWithResponse(422, "{\"error\":{\"message\":\"Payment declined\"}}"));
        } else {
            fragment.postCallback(new CardNonce(paymentNonce));
        }
    }
}
