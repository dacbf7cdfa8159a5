/*
 * Builds order/new payment requests and turns ChariotAPI callbacks into a ResultCallback<Void>.
 * submitPassPaymentRequest sends a nonce under the pmn key to the v1 API. submitPaymentV2 sends
 * either a stored token or a nonce to the v2 API. On failure only the message reaches the
 * callback, and the server error code is not passed on.
 */
package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.util.AppUtils;
import com.selrobex.riderapp.util.ResultCallback;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class PaymentsInterface {

    /**
     * item and pmn are always sent. valid_from is sent only when a date is given, and renew only
     * when true, so a false renew is left out rather than sent as false.
     */
    public static void submitPassPaymentRequest(String paymentMethodNonce, int item, Date validFrom, boolean renew, ResultCallback<Void> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("item", item);
        params.put("pmn", paymentMethodNonce);

        if (validFrom != null) {
            params.put("valid_from", AppUtils.formatDate(validFrom));
        }

        if (renew) {
            params.put("renew", true);
        }

        submitPaymentRequestWithPayload(params, callback);
    }

    public static void submitPaymentV2(String paymentMethodToken, String paymentMethodNonce, int item, Date validFrom, boolean renew, final ResultCallback<Void> cb) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("item", item);

        // A stored payment method token takes precedence over a nonce.
        if (!AppUtils.isBlank(paymentMethodToken)) {
            params.put("payment_method_token", paymentMethodToken);
        } else if (!AppUtils.isBlank(paymentMethodNonce)) {
            // If both token and nonce are blank, neither key is sent, and the request carries only
            // item plus any optional fields.
            params.put("payment_method_nonce", paymentMethodNonce);
        }

        if (validFrom != null) {
            params.put("valid_from", AppUtils.formatDate(validFrom));
        }

        if (renew) {
            params.put("renew", true);
        }

        // Same path as the v1 flow but sent to the v2 base URL. responseData is ignored and
        // success is reported with null.
        ChariotAPI.sharedInstance().PostV2("order/new", params, new ChariotAPI.ChariotAPICB() {
            @Override
            public void onSuccess(JSONObject responseData) {
                if (cb != null) {
                    cb.onSuccess(null);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (cb != null) {
                    cb.onFailure(message);
                }
            }
        });
    }

    /**
     * Shared v1 sender. A null cb is allowed and simply receives nothing.
     */
    private static void submitPaymentRequestWithPayload(HashMap<String, Object> params, final ResultCallback<Void> cb) {
        ChariotAPI.sharedInstance().Post("order/new", params, new ChariotAPI.ChariotAPICB() {
            @Override
            public void onSuccess(JSONObject responseData) {
                if (cb != null) {
                    cb.onSuccess(null);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (cb != null) {
                    cb.onFailure(message);
                }
            }
        });
    }
}
