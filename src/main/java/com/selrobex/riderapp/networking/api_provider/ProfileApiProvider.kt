/*
 * Supplies the IProfileApi client by having Retrofit generate an implementation from the
 * interface's annotations, passing the OkHttpClient to BaseApiProvider.
 */
package com.selrobex.riderapp.networking.api_provider

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IProfileApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

open class ProfileApiProvider(client: OkHttpClient) : BaseApiProvider<IProfileApi>(client) {
    override fun provideApi(retrofit: Retrofit): IProfileApi = retrofit.create(IProfileApi::class.java)
}
