package com.selrobex.riderapp.api;

import com.selrobex.riderapp.networking.response.BaseResponse;

import io.b.o;

public interface ApiService {

    /**
     * The single request method takes one String and yields an o of BaseResponse.
     */
    o<BaseResponse> requestData(
            String data
    );

}
