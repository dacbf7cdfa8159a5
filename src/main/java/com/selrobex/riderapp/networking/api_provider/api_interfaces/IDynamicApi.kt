/*
 * Declares the ride calls: asking for ride options, booking, listing current and upcoming rides,
 * tracking, cancelling, reading a commute and checking whether this app build is still supported.
 * Every call returns a Single.
 */
package com.selrobex.riderapp.networking.api_provider.api_interfaces

import com.selrobex.riderapp.networking.request.RideOptionsRequestDto
import com.selrobex.riderapp.networking.response.ClientStatusResponse
import com.selrobex.riderapp.networking.response.CommuteResponse
import com.selrobex.riderapp.networking.response.RideBookResponse
import com.selrobex.riderapp.networking.response.RideCancelResponse
import com.selrobex.riderapp.networking.response.RideListResponse
import com.selrobex.riderapp.networking.response.RideOptionsResponse
import com.selrobex.riderapp.networking.response.RideTrackResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

const val RIDE_ID = "rideId"

@Suppress("FunctionMaxLength", "ParameterName")
interface IDynamicApi {

    @POST("2/request")
    fun getRideOptions(@Body request: RideOptionsRequestDto): Single<RideOptionsResponse>

    /**
     * Booking sends no body; the ride id in the path is the only input.
     */
    @POST("1/ride/{$RIDE_ID}")
    fun bookRide(@Path(RIDE_ID) id: Long): Single<RideBookResponse>

    @GET("1/ride/rides")
    fun currentAndUpcomingRides(): Single<RideListResponse>

    @GET("1/ride/{$RIDE_ID}/track")
    fun trackRide(@Path(RIDE_ID) rideId: Long): Single<RideTrackResponse>

    /**
     * The default empty body lets callers write cancelRide(id). Kotlin fills defaults only for
     * Kotlin callers; Java callers must pass both arguments.
     */
    @POST("1/ride/{$RIDE_ID}/cancel")
    fun cancelRide(@Path(RIDE_ID) rideId: Long, @Body request: Any = Any()): Single<RideCancelResponse>

    @GET("1/commute/{commuteId}/")
    fun getCommute(@Path("commuteId") commuteId: String): Single<CommuteResponse>

    /**
     * The app name and integer build number go out as query parameters, for example
     * ?app_name=rider&build=42&platform=android.
     */
    @GET("1/mobile-version-check")
    fun getClientStatus(
        @Query("app_name") application: String,
        @Query("build") build: Int,
        @Query("platform") platform: String = "android"
    ): Single<ClientStatusResponse>
}
