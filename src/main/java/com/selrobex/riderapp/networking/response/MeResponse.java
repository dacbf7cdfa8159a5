/*
 * Response for the current user that carries the user record and an optional welcome message.
 */
package com.selrobex.riderapp.networking.response;

import com.selrobex.riderapp.networking.model.UserDto;

public class MeResponse extends BaseResponse {

    private UserDto user;
    /**
     * Named in snake_case so it matches the JSON key directly; the accessors expose it as
     * WelcomeMessage.
     */
    private String welcome_message;

    public UserDto getUser() {
        return user;
    }

    public void setUser(UserDto user) {
        this.user = user;
    }

    public String getWelcomeMessage() {
        return welcome_message;
    }

    public void setWelcomeMessage(String msg) {
        this.welcome_message = msg;
    }
}
