// Stand-in for Braintree's ErrorWithResponse (com.braintreepayments.api.exceptions): the gateway's
// refusal of a request, with the error response.
package com.braintreepayments.api.exceptions;

public class ErrorWithResponse extends Exception {

    private final String errorResponse;

    public ErrorWithResponse(int statusCode, String errorResponse) {
        super(errorResponse);
        this.errorResponse = errorResponse;
    }

    public String getErrorResponse() {
        return errorResponse;
    }
}
