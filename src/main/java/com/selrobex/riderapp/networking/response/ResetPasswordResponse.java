/*
 * Response with only BaseResponse's fields, built through its no-argument constructor.
 */
package com.selrobex.riderapp.networking.response;

public class ResetPasswordResponse extends BaseResponse {

    public ResetPasswordResponse() {
        super();
    }
}
