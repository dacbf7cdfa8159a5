/*
 * Callback that receives a ChariotException when an operation fails.
 */
package com.selrobex.riderapp.util;

import com.selrobex.riderapp.networking.ChariotException;

public interface ErrorCallback {
    void onError(ChariotException e);
}
