/*
 * Supplies the IDynamicApi client through Retrofit and is the one provider here that overrides the
 * base URL.
 */
package com.selrobex.riderapp.networking.api_provider

import com.selrobex.riderapp.networking.api_provider.api_interfaces.IDynamicApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

open class DynamicApiProvider(client: OkHttpClient) : BaseApiProvider<IDynamicApi>(client) {
    override fun provideApi(retrofit: Retrofit): IDynamicApi = retrofit.create(IDynamicApi::class.java)

    /**
     * The JVM system property rider.server.url wins when it is set, otherwise the fixed default is
     * used. The default ends in '/', which Retrofit requires of a base URL, so an overriding value
     * needs the same trailing slash.
     */
    override fun provideBaseUrl(): String = System.getProperty("rider.server.url", "https://dynamic.api.example/")
}
