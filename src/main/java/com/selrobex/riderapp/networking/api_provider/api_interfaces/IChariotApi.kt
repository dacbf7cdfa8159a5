/*
 * Declares the city data endpoints: purchasable items, the cities the user belongs to, service
 * hours, pickup and dropoff areas, the enterprise schedule and enterprise stops. Paths have no
 * leading '/', so Retrofit resolves them under the provider's base URL instead of the host root.
 * City-level calls return Observable while the enterprise calls return Single.
 */
package com.selrobex.riderapp.networking.api_provider.api_interfaces

import com.selrobex.riderapp.networking.response.CityListResponse
import com.selrobex.riderapp.networking.response.CityServiceHoursResponse
import com.selrobex.riderapp.networking.response.EnterpriseStopsResponse
import com.selrobex.riderapp.networking.response.FeatureCollectionResponse
import com.selrobex.riderapp.networking.response.PurchasableItemsResponse
import com.selrobex.riderapp.networking.response.ServiceScheduleResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IChariotApi {

    /**
     * The cityId string goes straight into the path, so an empty id leaves "2/items/city//me".
     */
    @GET("2/items/city/{cityId}/me")
    fun getPurchaseItems(@Path("cityId") cityId: String): Observable<PurchasableItemsResponse>

    @GET("1/user/me/cities")
    fun getCities(): Observable<CityListResponse>

    @GET("2/city/{cityId}/service_hours")
    fun getCityServiceHours(
        @Path("cityId") cityId: String
    ): Observable<CityServiceHoursResponse>

    /**
     * Pickup areas depend only on the city, while dropoff areas below also take the rider's
     * coordinates.
     */
    @GET("2/city/{cityId}/pickup_geometry")
    fun getPickupFeatureCollection(
        @Path("cityId") cityId: String
    ): Observable<FeatureCollectionResponse>

    /**
     * Latitude and longitude are sent as query parameters, for example
     * ?latitude=37.7&longitude=-122.4, next to the cityId path segment.
     */
    @GET("2/city/{cityId}/dropoff_geometry")
    fun getDropoffFeatureCollection(
        @Path("cityId") cityId: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): Observable<FeatureCollectionResponse>

    /**
     * Takes no city argument and reads only the current user's session on the server.
     */
    @GET("2/user/service_schedule")
    fun getEnterpriseSchedule(): Single<ServiceScheduleResponse>

    @GET("3/stop_search")
    fun getEnterpriseStops(): Single<EnterpriseStopsResponse>
}
