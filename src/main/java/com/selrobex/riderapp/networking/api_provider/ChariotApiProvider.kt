/*
 * Supplies the IChariotApi client by having Retrofit generate it from the interface's annotations,
 * passing the OkHttpClient to BaseApiProvider.
 */
package com.selrobex.riderapp.networking.api_provider

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IChariotApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ChariotApiProvider(client: OkHttpClient) : BaseApiProvider<IChariotApi>(client) {
    override fun provideApi(retrofit: Retrofit): IChariotApi = retrofit.create(IChariotApi::class.java)
}
