/*
 * Checked exception that wraps a ChariotError so that handlers can read its message and details.
 */
package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.util.AppUtils;

public class ChariotException extends Exception {
    private ChariotError error;

    /**
     * Calls super() with no message, so this exception's getMessage() is null; use getErrorMessage
     * for display text.
     */
    public ChariotException(ChariotError error) {
        super();
        this.error = error;
    }

    public ChariotException(ChariotError error, Throwable parent) {
        // Reads error.getMessage() at once, so this constructor needs a non-null error.
        super(error.getMessage(), parent);
        this.error = error;
    }

    /**
     * Falls back to Unknown error when there is no error or its message is blank.
     */
    public String getErrorMessage() {
        if (error != null && !AppUtils.isBlank(error.getMessage())) {
            return error.getMessage();
        } else {
            return "Unknown error";
        }
    }

    public ChariotError getError() {
        return error;
    }
}
