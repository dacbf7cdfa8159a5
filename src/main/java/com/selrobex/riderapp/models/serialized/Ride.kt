/*
 * Models one ride as a Gson-serializable Realm object: JSON keys map onto public fields, and the
 * class adds read-only helpers over them. Status checks compare the state string against the
 * constants in RideKt, so a null or unknown state makes every one of them false. Pickup and
 * dropoff helpers read the nested stops and fall back to 0 or null when a stop is absent. Map
 * drawing uses routePolylineSegments, which prefers the tracking segments and otherwise draws a
 * straight line between the two stops. Equality and hashing use only id, while sorting uses pickup
 * ETA.
 */
package com.selrobex.riderapp.models.serialized

import com.selrobex.riderapp.dynamic.enums.metersToMiles
import com.selrobex.riderapp.dynamic.enums.secondsToMillis
import com.selrobex.riderapp.dynamic.enums.secondsToMinutes
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.PolyUtil

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass
import io.realm.annotations.PrimaryKey

/**
 * Every constructor parameter has a default, so a Ride can be built with no arguments; state then
 * starts as upcoming and passengers as 1.
 */
@RealmClass
open class Ride constructor(

    @PrimaryKey
    @SerializedName("id")
    @JvmField var id: Long = 0,

    @SerializedName("created_at")
    @JvmField var createdAt: Long = 0,

    @SerializedName("fetched_at")
    @JvmField var fetchedAt: Long = 0,

    @SerializedName("request_id")
    @JvmField var requestId: Long? = null,

    @SerializedName("pickup")
    @JvmField var pickupLocation: DynamicStop? = null,

    @SerializedName("dropoff")
    @JvmField var dropoffLocation: DynamicStop? = null,

    @SerializedName("request")
    @JvmField var dynamicRequest: DynamicRequest? = null,

    @SerializedName("book_by")
    @JvmField var bookByS: Long? = null,

    @SerializedName("wav")
    @JvmField var wav: Boolean = false,

    @SerializedName("passengers")
    @JvmField var passengers: Long = 1L,

    @SerializedName("user_id")
    @JvmField var userId: Long = 0,

    @SerializedName("price")
    @JvmField var price: DynamicPrice? = null,

    @SerializedName("state")
    @JvmField var state: String? = "upcoming",

    @SerializedName("peaktime")
    @JvmField var peaktime: Boolean = false,

    @SerializedName("boarding")
    @JvmField var boardingPass: DynamicBoardingPass? = null,

    @SerializedName("route_name")
    @JvmField var routeName: String? = null,

    @SerializedName("route_color")
    @JvmField var routeColor: String? = null,

    @SerializedName("is_enterprise_route")
    @JvmField var isEnterpriseRoute: Boolean? = false,

    @SerializedName("polyline")
    @JvmField var nextServicePolyline: RealmList<String>? = RealmList(),

    @SerializedName("tracking")
    @JvmField var tracking: Tracking? = null

) : RealmModel, Comparable<Ride> {

    // States that isActive counts as an ongoing ride; completed and both cancelled states are left
    // out.
    companion object {
        val activeRideTypes = arrayOf(PRE_BOARDING, RIDING, UPCOMING, PENDING_WAV_RIDE_ASSIGNMENT)
    }

    // Orders rides by pickup ETA, with a missing pickup or ETA taken as 0, so those rides sort
    // ahead of any positive ETA: ETAs of null, 120 and 60 sort as null, 60, 120. The ordering
    // ignores id, so it can return 0 for rides that equals treats as different.
    override fun compareTo(other: Ride): Int {
        val leftPickupEta = pickupLocation?.eta ?: 0L
        val rightPickupEta = other.pickupLocation?.eta ?: 0L
        return leftPickupEta.compareTo(rightPickupEta)
    }

    // Each estimate helper returns 0 (0f for miles) when the stop or its value is null instead of
    // passing null on; the unit conversions are the imported extension functions.
    fun pickupEstimateMin() = pickupLocation?.transitDurationS?.secondsToMinutes() ?: 0L

    fun pickupDistanceMiles() = pickupLocation?.transitDistance?.metersToMiles() ?: 0f

    fun dropoffEstimateMin() = dropoffLocation?.transitDurationS?.secondsToMinutes() ?: 0L

    fun dropoffEstimateMs() = dropoffLocation?.transitDurationS?.secondsToMillis() ?: 0L

    fun dropoffDistanceMiles() = dropoffLocation?.transitDistance?.metersToMiles() ?: 0f

    // Directions stay nullable, so callers handle a missing stop themselves.
    fun pickupDirections() = pickupLocation?.transitDirections

    fun dropoffDirections() = dropoffLocation?.transitDirections

    // Decoded tracking segments, else a single pickup-to-dropoff segment, else empty.
    fun routePolylineSegments(): List<List<LatLng>> {
        // Copied into locals because mutable fields cannot be smart-cast after the null checks.
        val tracking = this.tracking
        val routePolylineSegments = tracking?.getRoutePolylineSegments()
        return if (tracking != null && routePolylineSegments != null) {
            // When tracking exists its segments always win, because getRoutePolylineSegments
            // returns the non-null field: an empty tracking list gives an empty result, not the
            // straight-line fallback. Two encoded strings give two decoded point lists.
            routePolylineSegments.map { PolyUtil.decode(it) }
        } else {
            val pickup = pickupLocation
            if (pickup != null) {
                // A pickup without a dropoff, like no pickup at all, yields no segments.
                val dropoff = dropoffLocation ?: return emptyList()
                return listOf(listOf(pickup.latLng(), dropoff.latLng()))
            }
            emptyList()
        }
    }

    fun hasBoardingPass(): Boolean {
        return boardingPass != null
    }

    // Only the pending WAV assignment state counts; a ride with wav set but in another state
    // returns false.
    val isWaitingForWavRideAssignment: Boolean
        get() = state == PENDING_WAV_RIDE_ASSIGNMENT

    val isActive: Boolean
        get() = activeRideTypes.contains(state)

    // Covers the three pre-pickup states, so isActive is exactly isBeforePickup or isRiding.
    val isBeforePickup: Boolean
        get() = state == UPCOMING || state == PRE_BOARDING || state == PENDING_WAV_RIDE_ASSIGNMENT

    val isRiding: Boolean
        get() = state == RIDING

    val isComplete: Boolean
        get() = state == COMPLETED

    val isUserCanceled: Boolean
        get() = state == CANCELLED

    val isSystemCanceled: Boolean
        get() = state == SYSTEM_CANCELLED

    // Read from the original request, not from dropoffLocation; null when the request or its to
    // stop is missing.
    fun requestedDropoffAddress(): String? = dynamicRequest?.to?.name

    // Only id matters, so two copies with different states or fetch times are equal and collide in
    // sets and maps.
    override fun equals(other: Any?): Boolean =
        other is Ride && id == other.id

    override fun hashCode(): Int =
        id.hashCode()

    // Nested objects print through their own toString.
    override fun toString(): String {
        return "Ride(id=${id}, createdAt=${createdAt}, fetchedAt=${fetchedAt}, requestId=${requestId}, pickupLocation=${pickupLocation}, dropoffLocation=${dropoffLocation}, dynamicRequest=${dynamicRequest}, bookByS=${bookByS}, wav=${wav}, passengers=${passengers}, userId=${userId}, price=${price}, state=${state}, peaktime=${peaktime}, boardingPass=${boardingPass}, routeName=${routeName}, routeColor=${routeColor}, isEnterpriseRoute=${isEnterpriseRoute},nextServicePolyline=${nextServicePolyline}, tracking=${tracking})"
    }

    // Java-style accessors read and write the public fields directly with no checks; @JvmField
    // fields get no generated getters, so these names do not clash.
    fun getId(): Long {
        return id
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun getCreatedAt(): Long {
        return createdAt
    }

    fun setCreatedAt(createdAt: Long) {
        this.createdAt = createdAt
    }

    fun getFetchedAt(): Long {
        return fetchedAt
    }

    fun setFetchedAt(fetchedAt: Long) {
        this.fetchedAt = fetchedAt
    }

    fun getRequestId(): Long? {
        return requestId
    }

    fun setRequestId(requestId: Long?) {
        this.requestId = requestId
    }

    fun getPickupLocation(): DynamicStop? {
        return pickupLocation
    }

    fun setPickupLocation(pickupLocation: DynamicStop?) {
        this.pickupLocation = pickupLocation
    }

    fun getDropoffLocation(): DynamicStop? {
        return dropoffLocation
    }

    fun setDropoffLocation(dropoffLocation: DynamicStop?) {
        this.dropoffLocation = dropoffLocation
    }

    fun getDynamicRequest(): DynamicRequest? {
        return dynamicRequest
    }

    fun setDynamicRequest(dynamicRequest: DynamicRequest?) {
        this.dynamicRequest = dynamicRequest
    }

    fun getBookByS(): Long? {
        return bookByS
    }

    fun setBookByS(bookByS: Long?) {
        this.bookByS = bookByS
    }

    fun getWav(): Boolean {
        return wav
    }

    fun setWav(wav: Boolean) {
        this.wav = wav
    }

    fun getPassengers(): Long {
        return passengers
    }

    fun setPassengers(passengers: Long) {
        this.passengers = passengers
    }

    fun getUserId(): Long {
        return userId
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    fun getPrice(): DynamicPrice? {
        return price
    }

    fun setPrice(price: DynamicPrice?) {
        this.price = price
    }

    fun getState(): String? {
        return state
    }

    fun setState(state: String?) {
        this.state = state
    }

    fun getPeaktime(): Boolean {
        return peaktime
    }

    fun setPeaktime(peaktime: Boolean) {
        this.peaktime = peaktime
    }

    fun getBoardingPass(): DynamicBoardingPass? {
        return boardingPass
    }

    fun setBoardingPass(boardingPass: DynamicBoardingPass?) {
        this.boardingPass = boardingPass
    }

    fun getRouteName(): String? {
        return routeName
    }

    fun setRouteName(routeName: String?) {
        this.routeName = routeName
    }

    fun getRouteColor(): String? {
        return routeColor
    }

    fun setRouteColor(routeColor: String?) {
        this.routeColor = routeColor
    }

    // Returns the nullable flag as stored, so null stays distinct from false.
    fun isEnterpriseRoute(): Boolean? {
        return isEnterpriseRoute
    }

    fun setEnterpriseRoute(enterpriseRoute: Boolean?) {
        this.isEnterpriseRoute = enterpriseRoute
    }

    fun getNextServicePolyline(): RealmList<String>? {
        return nextServicePolyline
    }

    fun setNextServicePolyline(nextServicePolyline: RealmList<String>?) {
        this.nextServicePolyline = nextServicePolyline
    }

    fun getTracking(): Tracking? {
        return tracking
    }

    fun setTracking(tracking: Tracking?) {
        this.tracking = tracking
    }
}
