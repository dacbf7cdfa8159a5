package com.selrobex.riderapp.networking.response;

/**
 * The answer to a sign-in: the envelope fields plus the session token, read from access_token.
 */
public class LoginResponse extends BaseResponse {

    private String access_token;

    public String getAccessToken() {
        return access_token;
    }
}
