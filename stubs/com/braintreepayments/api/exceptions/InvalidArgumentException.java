// Stand-in for Braintree's InvalidArgumentException (com.braintreepayments.api.exceptions): a
// client token or key that can't be used.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
