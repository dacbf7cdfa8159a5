// Stand-in for Braintree's GooglePaymentRequest (com.braintreepayments.api.models): what a
// Google Pay payment asks for.
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePaymentRequest {

    private TransactionInfo transactionInfo;
    private boolean billingAddressRequired;

    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
        return this;
    }

    public GooglePaymentRequest billingAddressRequired(boolean billingAddressRequired) {
        this.billingAddressRequired = billingAddressRequired;
        return this;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public boolean isBillingAddressRequired() {
        return billingAddressRequired;
    }
}
