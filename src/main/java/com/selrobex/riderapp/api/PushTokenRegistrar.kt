/*
 * Registers a device push token by sending it with the app's package name through the push API.
 * Both dependencies default to the application-wide push API and package name, so callers usually
 * pass only the token.
 */
package com.selrobex.riderapp.api

import com.selrobex.riderapp.base.ChariotApplication
import com.selrobex.riderapp.networking.api_provider.api_interfaces.IPushApi
import com.selrobex.riderapp.networking.request.PushTokenRegistrationRequest
import com.selrobex.riderapp.networking.response.BaseResponse
import com.selrobex.riderapp.util.AppUtils
import io.reactivex.Observable

class PushTokenRegistrar(
    private val mPushApi: IPushApi = ChariotApplication.getPushApi(),
    private val packageName: String = AppUtils.getPackageName()
) : ApiService {

    override fun requestData(deviceToken: String): Observable<BaseResponse> {
        return mPushApi.register(PushTokenRegistrationRequest(deviceToken, packageName))
    }

}
