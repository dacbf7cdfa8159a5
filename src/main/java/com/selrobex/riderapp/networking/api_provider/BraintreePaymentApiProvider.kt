/*
 * Supplies the IBraintreePaymentApi client by having Retrofit generate it from the interface's
 * annotations. The OkHttpClient is handed unchanged to BaseApiProvider, so this provider adds
 * nothing beyond the interface binding.
 */
package com.selrobex.riderapp.networking.api_provider

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IBraintreePaymentApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

open class BraintreePaymentApiProvider(client: OkHttpClient) :
    BaseApiProvider<IBraintreePaymentApi>(client) {
    override fun provideApi(retrofit: Retrofit): IBraintreePaymentApi =
        retrofit.create(IBraintreePaymentApi::class.java)
}
