/*
 * Declares one Rx call that takes a data string and emits BaseResponse results.
 */
package com.selrobex.riderapp.api;

import com.selrobex.riderapp.networking.response.BaseResponse;

import io.reactivex.Observable;

public interface ApiService {

    Observable<BaseResponse> requestData(
            String data
    );

}
