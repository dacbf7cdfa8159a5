package com.selrobex.riderapp.networking.response;

/**
 * The envelope every server answer shares: the "error" flag, an outcome or error "code" and a
 * readable "message". The two-argument constructor builds an answer locally (error flag and
 * message, no code).
 */
public class BaseResponse {

    private boolean error;
    private String code;
    private String message;

    public BaseResponse() {
    }

    public BaseResponse(boolean error, String message) {
        this.error = error;
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
