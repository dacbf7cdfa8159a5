package com.selrobex.riderapp.networking.request;

/**
 * Body of the email sign-in; SignUpRequest adds its own fields to these two.
 */
public class LoginRequest {

    public String email;
    public String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
