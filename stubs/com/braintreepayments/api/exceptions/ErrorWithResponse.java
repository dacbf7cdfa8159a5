// Stand-in for Braintree's ErrorWithResponse (com.braintreepayments.api.exceptions): the gateway's
// refusal of a request, with its status code and the error response.
package com.braintreepayments.api.exceptions;

public class ErrorWithResponse extends Exception {

    private final int statusCode;
    private final String errorResponse;

    public ErrorWithResponse(int statusCode, String errorResponse) {
        super(errorResponse);
        this.statusCode = statusCode;
        this.errorResponse = errorResponse;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorResponse() {
        return errorResponse;
    }
}
