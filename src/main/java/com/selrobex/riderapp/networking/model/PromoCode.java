package com.selrobex.riderapp.networking.model;

/**
 * A promotion code and its discount: the type ("percent_off", "dollars_off", "rides", "credits",
 * "pass"), the value, the days of a pass, and a description for the rider.
 */
public class PromoCode {

    private String code;
    private String discountType;
    private double discountValue;
    private int discountDays;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDiscountType() {
        return discountType;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public int getDiscountDays() {
        return discountDays;
    }

    public String getDescription() {
        return description;
    }
}
