/*
 * Builds a Retrofit-backed implementation of an API type T for the rider server and hands out that
 * one instance. A subclass only turns a ready Retrofit instance into T in provideApi. provide()
 * builds that Retrofit instance the first time it is called, from the injected OkHttpClient, the
 * shared gson and the base URL, and stores the result in api for later calls. The shared gson maps
 * camelCase Java fields to snake_case JSON keys and plugs in custom deserializers for coordinates,
 * map geometry and signup messages.
 */
package com.selrobex.riderapp.networking.api_provider;

import com.selrobex.riderapp.models.serialized.LatitudeLongitude;
import com.selrobex.riderapp.networking.model.FeatureCollection;
import com.selrobex.riderapp.networking.model.LineString;
import com.selrobex.riderapp.networking.model.MultiPolygon;
import com.selrobex.riderapp.networking.model.Point;
import com.selrobex.riderapp.networking.model.Polygon;
import com.selrobex.riderapp.networking.response.SignupMessage;
import com.selrobex.riderapp.networking.response.SignupMessageDeserializer;
import com.selrobex.riderapp.util.FeatureCollectionDeserializer;
import com.selrobex.riderapp.util.LatLngDeserializer;
import com.selrobex.riderapp.util.LatitudeLongitudeDeserializer;
import com.selrobex.riderapp.util.LineStringDeserializer;
import com.selrobex.riderapp.util.MultiPolygonDeserializer;
import com.selrobex.riderapp.util.PointDeserializer;
import com.selrobex.riderapp.util.PolygonDeserializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiProvider<T> implements IApiProvider<T>{

    /**
     * Shared by every provider and public, so other code parses with the same rules; for example,
     * passwordConfirmation is read and written as password_confirmation. setLenient lets the
     * parser accept JSON that strict mode would reject.
     */
    public static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LatLng.class, new LatLngDeserializer())
            .registerTypeAdapter(LatitudeLongitude.class, new LatitudeLongitudeDeserializer())
            .registerTypeAdapter(FeatureCollection.class, new FeatureCollectionDeserializer())
            .registerTypeAdapter(MultiPolygon.class, new MultiPolygonDeserializer())
            .registerTypeAdapter(Polygon.class, new PolygonDeserializer())
            .registerTypeAdapter(Point.class, new PointDeserializer())
            .registerTypeAdapter(LineString.class, new LineStringDeserializer())
            .registerTypeAdapter(SignupMessage.class, new SignupMessageDeserializer())
            .setLenient()
            .create();

    private final OkHttpClient client;
    /**
     * Stays null until the first provide() call fills it.
     */
    private T api;

    BaseApiProvider(OkHttpClient client) {
        this.client = client;
    }

    // Builds the API lazily on first use and reuses it afterwards
    @Override
    public T provide() {
        // The api null check makes only the first call build a Retrofit instance; later calls
        // return the stored object.
        if (api == null) {
            api = provideApi(provideRetrofit(client));
        }
        return api;
    }

    /**
     * RxJava2CallAdapterFactory with Schedulers.io() subscribes each returned Single or Observable
     * on the io scheduler, so callers need not pick a thread for the network call.
     */
    private Retrofit provideRetrofit(OkHttpClient client){
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(provideBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    /**
     * Receives a fully configured Retrofit instance and must return the T that provide() will
     * cache.
     */
    protected abstract T provideApi(Retrofit retrofit);

    /**
     * A JVM system property can override the server address; Retrofit requires the base URL to end
     * in "/" so the relative endpoint paths resolve under it.
     */
    protected String provideBaseUrl(){
        return System.getProperty("rider.server.url", "https://api.rider-service.example/");
    }

}
