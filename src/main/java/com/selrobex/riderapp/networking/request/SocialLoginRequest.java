/*
 * Social login body holding a type string and a data string, both sent exactly as given.
 */
package com.selrobex.riderapp.networking.request;

public class SocialLoginRequest {

    public String type;
    public String data;

    public SocialLoginRequest(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
