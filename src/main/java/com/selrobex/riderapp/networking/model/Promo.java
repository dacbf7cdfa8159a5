/*
 * Mutable holder for one PromoCode; the field is public and also reachable through the getter and
 * setter.
 */
package com.selrobex.riderapp.networking.model;

public class Promo {
    public PromoCode code;

    public Promo(PromoCode code) {
        this.code = code;
    }

    public PromoCode getCode() {
        return code;
    }

    public void setCode(PromoCode code) {
        this.code = code;
    }
}
