/*
 * Supplies the IAuthApi client by having Retrofit generate an implementation from the interface's
 * annotations, and passes the OkHttpClient up to BaseApiProvider.
 */
package com.selrobex.riderapp.networking.api_provider

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IAuthApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

open class AuthApiProvider(client: OkHttpClient) : BaseApiProvider<IAuthApi>(client) {
    override fun provideApi(retrofit: Retrofit): IAuthApi = retrofit.create(IAuthApi::class.java)
}
