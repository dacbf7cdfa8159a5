// Stand-in for Braintree's BraintreeListener (com.braintreepayments.api.interfaces): the common
// type of the listeners a BraintreeFragment takes.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
