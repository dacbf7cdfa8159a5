/*
 * Carries only whether the user's phone number has been verified.
 */
package com.selrobex.riderapp.networking.model;

public class UserPhoneNumber {
    public boolean verified;
}
