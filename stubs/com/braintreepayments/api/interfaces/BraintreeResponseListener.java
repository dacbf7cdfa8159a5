// Stand-in for Braintree's BraintreeResponseListener (com.braintreepayments.api.interfaces): one
// answer of type T.
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {

    void onResponse(T response);
}
