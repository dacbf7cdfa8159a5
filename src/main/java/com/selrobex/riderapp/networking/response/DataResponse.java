/*
 * Generic response that adds a typed data payload to BaseResponse's fields. Its three constructors
 * set data to the given value or to null.
 */
package com.selrobex.riderapp.networking.response;

public class DataResponse<T> extends BaseResponse{

    /**
     * Declared final, yet Gson still writes it through reflection when parsing.
     */
    public final T data;

    public DataResponse(T data) {
        super();
        this.data = data;
    }

    public DataResponse() {
        super();
        this.data = null;
    }

    /**
     * Leaves data null and passes the success flag and message up to BaseResponse.
     */
    public DataResponse(boolean isSuccess, String message){
        super(isSuccess, message);
        this.data = null;
    }

    public final T getData() {
        return data;
    }
}
