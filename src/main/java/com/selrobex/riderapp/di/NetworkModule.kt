package com.selrobex.riderapp.di

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.android.gms.location.places.GeoDataClient
import com.google.android.gms.location.places.Places
import com.selrobex.riderapp.dynamic.session.DateHeaderInterceptor
import com.selrobex.riderapp.networking.ChariotRequestInterceptor
import com.selrobex.riderapp.networking.ChariotTokenRequestInterceptor
import com.selrobex.riderapp.networking.ChecksumInterceptor
import com.selrobex.riderapp.networking.UserAgentInterceptor
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

/**
 * The app's shared preferences, the HTTP client of the Retrofit APIs and the places client.
 */
@Module
@Suppress("unused")
open class NetworkModule {

    /** The component's preferences; logging out clears them as a whole. */
    @Provides
    open fun provideSharedPreferences(application: Application): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * The token interceptor adds the session header before the request interceptor checks for it
     * (a 401 on a request that carried it logs the user out); the checksum interceptor answers
     * unchanged parent resources from the cache.
     */
    @Provides
    open fun provideOkHttpClient(application: Application, dateHeaderInterceptor: DateHeaderInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(dateHeaderInterceptor)
            .addInterceptor(ChariotTokenRequestInterceptor())
            .addInterceptor(ChariotRequestInterceptor())
            .addInterceptor(ChecksumInterceptor())
            .build()

    @Provides
    open fun provideGeoDataClient(application: Application): GeoDataClient =
        Places.getGeoDataClient(application, null)
}
