/*
 * Callback reporting either a typed result or a failure message string.
 */
package com.selrobex.riderapp.util;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(String error);
}
