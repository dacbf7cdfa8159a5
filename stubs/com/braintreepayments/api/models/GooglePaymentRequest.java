// Stand-in for Braintree's GooglePaymentRequest (com.braintreepayments.api.models): what a
// Google Pay payment asks for.
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePaymentRequest {

    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        return this;
    }

    public GooglePaymentRequest billingAddressRequired(boolean billingAddressRequired) {
        return this;
    }
}
