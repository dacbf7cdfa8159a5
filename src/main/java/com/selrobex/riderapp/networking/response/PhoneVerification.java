/*
 * Read-only result of a phone verification request, holding a message, a code and a number, with
 * no setters.
 */
package com.selrobex.riderapp.networking.response;

public class PhoneVerification {

    String message;
    String code;
    String number;

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }
}
