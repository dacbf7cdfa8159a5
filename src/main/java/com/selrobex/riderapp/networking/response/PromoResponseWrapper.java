/*
 * Wraps a redeem result code and its PromoCode; under the snake_case policy the keys are
 * result_code and result_data.
 */
package com.selrobex.riderapp.networking.response;

import com.selrobex.riderapp.networking.model.PromoCode;

public class PromoResponseWrapper {

    private String resultCode;

    private PromoCode resultData;

    /**
     * Returns resultData, the promo itself, not the result code.
     */
    public PromoCode getData() {
        return resultData;
    }
}
