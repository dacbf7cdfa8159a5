/*
 * Supplies the IPushApi client by having Retrofit generate it from the interface's annotations,
 * passing the OkHttpClient to BaseApiProvider.
 */
package com.selrobex.riderapp.networking.api_provider

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IPushApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class PushApiProvider(client: OkHttpClient) : BaseApiProvider<IPushApi>(client)  {
    override fun provideApi(retrofit: Retrofit): IPushApi {
       return retrofit.create(IPushApi::class.java)
    }
}
