/*
 * Draws one ride on a map view: origin, pickup, dropoff and destination markers, walking or
 * driving direction lines, teal route segments and the vehicle marker. Data enters through
 * rideDetailViewModel, whose ride and pagePosition fields are observed and feed showRide and the
 * pickup/dropoff camera modes. Rides or card switches that arrive before the GoogleMap exists are
 * kept in ride and pendingCardUpdate and replayed from setupMap and showRide. getLatLngBounds
 * picks the points the camera should frame for the ride state and the current page.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.Observable
import android.location.Location
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.selrobex.riderapp.R
import com.selrobex.riderapp.di.getAppComponent
import com.selrobex.riderapp.dynamic.booking.BookingTarget
import com.selrobex.riderapp.dynamic.enums.getDimension2
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.enums.secondsToMillis
import com.selrobex.riderapp.dynamic.enums.toLatLng
import com.selrobex.riderapp.dynamic.map.MarkerStyle
import com.selrobex.riderapp.dynamic.map.RiderMapView
import com.selrobex.riderapp.dynamic.util.ContextSystemPreferences
import com.selrobex.riderapp.models.serialized.DynamicStop
import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.models.serialized.Ride
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.maps.android.PolyUtil
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class RideDetailChariotMap @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RiderMapView(context, attrs, defStyle) {
    /**
     * Swapping the model removes the old model's callbacks before registering on the new one.
     * Because unbind nulls the subscriptions, the new model gets fresh callbacks rather than the
     * old ones.
     */
    var rideDetailViewModel: RideDetailViewModel? = null
        set(value) {
            field?.let {
                unbindViewModel(it)
            }
            value?.let {
                bindViewModel(it)
            }
            field = value
        }

    /**
     * Map objects for the current ride; clearMarkers removes and nulls them all, so the draw
     * methods below recreate them on each showRide.
     */
    private var originMarker: Marker? = null
    private var pickupMarker: Marker? = null
    private var dropoffMarker: Marker? = null
    private var destinationMarker: Marker? = null

    private var pickupPolyline: Polyline? = null
    private var dropoffPolyline: Polyline? = null
    private var ride: Ride? = null

    private var rideSubscription: Observable.OnPropertyChangedCallback? = null
    private var modeSubscription: Observable.OnPropertyChangedCallback? = null
    private var mapInteractionSubscription: Observable.OnPropertyChangedCallback? = null

    /**
     * Camera card requested while the map or the matching stop was missing; consumed in showRide.
     */
    private var pendingCardUpdate: BookingTarget? = null

    /**
     * Set on the first onStart so the automatic location request happens once per view instance.
     */
    private var hasRequestedLocation: Boolean = false

    /**
     * Built once from the system time preference when the view is constructed; used for marker ETA
     * snippets.
     */
    private val dateTimeFormatter: DateTimeFormatter =
        DateTimeFormat.forPattern(ContextSystemPreferences(context).getTimeFormat(resources))
    private val walkingDashPattern: List<PatternItem> = listOf(
        Dash(context.getDimension2(R.dimen.walking_directions_line_dash_length)),
        Gap(context.getDimension2(R.dimen.walking_directions_line_gap_length))
    )
    private val grayColor =  ContextCompat.getColor(context, R.color.gray_9)
    private val tealColor = ContextCompat.getColor(context, R.color.primary_teal)

    private val routePolylines: MutableList<Polyline> = mutableListOf()

    /**
     * Last pagePosition value; -1 until the first update, which makes both isPickupMode and
     * isDropoffMode false.
     */
    private var mode = -1

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscriptions are reused if already set, so binding here after the setter already
        // bound does not register duplicate callbacks.
        rideDetailViewModel?.let {
            bindViewModel(it)
        }
        getAppComponent().inject(this)
    }

    override fun onDetachedFromWindow() {
        rideDetailViewModel?.let {
            unbindViewModel(it)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Overridden as no-ops so calls from the base class leave this map's gestures unchanged.
     */
    override fun lockMapGestures() {
        // do nothing
    }

    override fun unlockMapGestures() {
        // do nothing
    }

    override fun setupMap(googleMap: GoogleMap) {
        super.setupMap(googleMap)

        // showRide returns early while googleMap is null, so a ride that arrived first is drawn
        // here once the map is ready.
        ride?.let {
            showRide(it)
        }
    }

    override fun onStart() {
        super.onStart()

        if (hasRequestedLocation) {
            return
        }
        // Marked before the permission check, so later onStart calls return early even if no
        // location was fetched.
        hasRequestedLocation = true

        // Only an explicit false stops here; a true or null flag is cleared and the location is
        // fetched.
        if (shouldRequestLocationPermission.get() == false) {
            return
        }
        shouldRequestLocationPermission.set(false)

        requestLocationUpdate()
    }

    override fun onLocationButtonClicked() {
        super.onLocationButtonClicked()
        // Before onStart has run, the flag is raised instead; onLocationPermissionGranted later
        // consumes it.
        if (hasRequestedLocation) {
            // use FusedLocationProvider if we have already sought location permission
            requestLocationUpdate()
        } else {
            // First time we are requesting location - ask activity for system permission
            shouldRequestLocationPermission.set(true)
        }
    }

    /**
     * A location asked for (with the location button) before the permission was there is fetched
     * once it is granted.
     */
    fun onLocationPermissionGranted() {
        // Consuming the flag here keeps a second grant callback from fetching the location again.
        if (shouldRequestLocationPermission.get() == true) {
            shouldRequestLocationPermission.set(false)
            requestLocationUpdate()
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdate() {
        // Nothing happens when the client is null. A failed task or a null last location leaves
        // the camera where it is.
        fusedLocationProviderClient?.lastLocation?.addOnCompleteListener(object : OnCompleteListener<Location> {
            override fun onComplete(task: Task<Location>) {
                val location = if (task.isSuccessful) task.result else null
                if (location != null) {
                    animateCamera(location.toLatLng())
                }
            }
        })
    }

    private fun bindViewModel(viewModel: RideDetailViewModel) {
        // Stores the ride first so getLatLngBounds and the card methods read the new value.
        rideSubscription = rideSubscription ?: viewModel.ride.observeField {
            ride = it
            showRide(it)
        }
        // Page 0 is the pickup card; every other value, not just 1, shows the dropoff card. post
        // defers the work to a later pass of the main loop, after this callback returns.
        modeSubscription = modeSubscription ?: viewModel.pagePosition.observeField {
            mode = it
            if (mode != 0) {
                post {
                    showDropoffCardNow()
                }
            } else {
                post {
                    showPickupCardNow()
                }
            }
        }
        // Runs whenever the user-interaction time changes, including the resets to 0 made by the
        // card methods.
        mapInteractionSubscription = mapInteractionSubscription ?: lastUserMapInteractionMillis.observeField {
            if (lastAutomaticCameraBoundsUpdate == defaultBounds) {
                // Still at the empty placeholder bounds: nothing to reset
                return@observeField
            }
            // Forgets the last automatic bounds after a user interaction.
            lastAutomaticCameraBoundsUpdate = null
        }
    }

    private fun unbindViewModel(viewModel: RideDetailViewModel) {
        rideSubscription?.let {
            viewModel.ride.removeOnPropertyChangedCallback(it)
            rideSubscription = null
        }
        modeSubscription?.let {
            viewModel.pagePosition.removeOnPropertyChangedCallback(it)
            modeSubscription = null
        }
        mapInteractionSubscription?.let {
            // This field belongs to the view, not to the model, but it is detached here together
            // with the model callbacks.
            lastUserMapInteractionMillis.removeOnPropertyChangedCallback(mapInteractionSubscription!!)
            mapInteractionSubscription = null
        }
    }

    private fun showPickupCardNow() {
        // Resetting the interaction time also notifies the mapInteractionSubscription callback
        // above.
        lastUserMapInteractionMillis.set(0L)
        // A camera reset needs both the map and the pickup stop; otherwise the request is parked
        // for showRide.
        if (googleMap != null && ride?.pickupLocation != null) {
            pendingCardUpdate = null
            scheduleCameraReset()
        } else {
            // Replayed from showRide once the map and the stop are available
            pendingCardUpdate = BookingTarget.PICKUP
        }
    }

    private fun showDropoffCardNow() {
        lastUserMapInteractionMillis.set(0L)
        if (googleMap != null && ride?.dropoffLocation != null) {
            pendingCardUpdate = null
            scheduleCameraReset()
        } else {
            // Replayed from showRide once the map and the stop are available
            pendingCardUpdate = BookingTarget.DROPOFF
        }
    }

    private fun showRide(ride: Ride) {
        // Runs before the map check, so a ride update always removes the old objects even when
        // nothing can be redrawn.
        clearMarkers()

        val googleMap = googleMap ?: return

        // Completed rides show only the dropoff side: no origin, pickup, route or vehicle.
        if (ride.state != "completed") {
            drawOriginMarker(googleMap, ride)
            drawPickupMarker(googleMap, ride)
            drawPickupDirections(googleMap, ride)

            val polylineSegments = ride.routePolylineSegments()
            // Each segment becomes its own teal Polyline, kept in routePolylines so clearMarkers
            // can remove it.
            routePolylines.addAll(polylineSegments.map { coordinates ->
                addRoutePolyline(googleMap).apply {
                    points = coordinates
                }
            })

            pendingCardUpdate?.let {
                // Cleared before replaying, so showPickupCardNow or showDropoffCardNow can park it
                // again if the stop is still missing.
                pendingCardUpdate = null
                when (it) {
                    BookingTarget.PICKUP -> showPickupCardNow()
                    BookingTarget.DROPOFF -> showDropoffCardNow()
                    else -> timber.log.Timber.w("RideDetailMapView#showRide: unknown pendingCardUpdate: $pendingCardUpdate")
                }
            }

            updateVehicleMarker(ride.tracking)
        }
        drawDropoffMarker(googleMap, ride)
        drawDestinationMarker(googleMap, ride)
        drawDropoffDirections(googleMap, ride)

        // Reached for every state, completed included, once the dropoff side is drawn.
        schedulePaddingUpdate()
        scheduleCameraReset()
    }

    private fun clearMarkers() {
        originMarker?.remove()
        originMarker = null

        pickupPolyline?.remove()
        pickupPolyline = null

        pickupMarker?.remove()
        pickupMarker = null

        dropoffMarker?.remove()
        dropoffMarker = null

        dropoffPolyline?.remove()
        dropoffPolyline = null

        destinationMarker?.remove()
        destinationMarker = null

        // Route segments are not tracked by a single field, so they are removed one by one and the
        // list emptied.
        routePolylines.forEach {
            it.remove()
        }
        routePolylines.clear()
    }

    private fun drawPickupDirections(googleMap: GoogleMap, ride: Ride) {
        // The ride supplies an encoded polyline string; PolyUtil.decode turns it into the LatLng
        // list. A null or empty result draws nothing and leaves pickupPolyline null.
        val directions = ride.pickupDirections()?.let {
            PolyUtil.decode(it)
        }
        if (directions.isNullOrEmpty()) {
            return
        }

        // A walking pickup gets the dash/gap pattern; a null pattern draws a solid gray line.
        val pattern = if (ride.pickupLocation?.mode == DynamicStop.Mode.WALKING) {
            walkingDashPattern
        } else {
            null
        }
        pickupPolyline = googleMap.addPolyline(
            PolylineOptions().width(resources.getDimension(R.dimen.map_walking_driving_line_width))
                .color(grayColor)
                .pattern(pattern)
                .addAll(directions)
        )
    }

    private fun drawDropoffDirections(googleMap: GoogleMap, ride: Ride) {

        // Same as drawPickupDirections but for the leg at the dropoff stop, stored in
        // dropoffPolyline.
        val directions = ride.dropoffDirections()?.let {
            PolyUtil.decode(it)
        }
        if (directions.isNullOrEmpty()) {
            return
        }

        val pattern = if (ride.dropoffLocation?.mode == DynamicStop.Mode.WALKING) {
            walkingDashPattern
        } else {
            null
        }
        dropoffPolyline = googleMap.addPolyline(
            PolylineOptions().width(resources.getDimension(R.dimen.map_walking_driving_line_width))
                .color(grayColor)
                .pattern(pattern)
                .addAll(directions)
        )
    }

    private fun drawOriginMarker(googleMap: GoogleMap, ride: Ride): Marker? {
        if (originMarker == null) {
            // Null when the request has no origin coordinates; the method then returns null.
            originMarker = ride.dynamicRequest?.from?.latlng()?.let {
                addMarker(MarkerStyle.originPuck, it, googleMap)
            }
        }
        return originMarker
    }

    private fun drawPickupMarker(googleMap: GoogleMap, ride: Ride): Marker? {
        if (pickupMarker == null) {
            // Either a missing stop or stop coordinates returns null with no marker drawn.
            val pickupLocation = ride.pickupLocation ?: return null
            val pickupLatLng = pickupLocation.latLng() ?: return null

            val trackingPickup = ride.tracking?.pickup
            // Live tracking ETA wins over the stop's scheduled ETA; both are in seconds, e.g.
            // 1,700,000,000 s becomes 1,700,000,000,000 ms for the formatter. With neither, the
            // snippet is null.
            val millis = if (trackingPickup != null) {
                trackingPickup.eta.secondsToMillis()
            } else {
                ride.pickupLocation?.eta?.secondsToMillis()
            }

            val title = resources.getString(R.string.pickup)
            val snippet = millis?.let { dateTimeFormatter.print(it) }

            // Rides waiting for a WAV assignment get the text pin style instead of the pill.
            pickupMarker = addMarker(
                if (ride.isWaitingForWavRideAssignment) {
                    MarkerStyle.pickupTextPin
                } else {
                    MarkerStyle.pickupPill
                },
                pickupLatLng, googleMap, title, snippet
            )
        }
        return pickupMarker
    }

    private fun drawDropoffMarker(googleMap: GoogleMap, ride: Ride): Marker? {
        if (dropoffMarker == null) {
            // No dropoff coordinates means no marker and a null return.
            val dropoffLatLng = ride.dropoffLocation?.latLng() ?: return null
            dropoffMarker = addMarker(MarkerStyle.dropoffPuck, dropoffLatLng, googleMap)
        }
        return dropoffMarker
    }

    private fun drawDestinationMarker(googleMap: GoogleMap, ride: Ride): Marker? {
        if (destinationMarker == null) {
            val destinationLatLng = ride.dynamicRequest?.to?.latlng() ?: return null
            val trackingDropoff = ride.tracking?.dropoff
            // The dropoff ETA (tracking first, then the stop) is the base for the destination
            // arrival time.
            val millis = if (trackingDropoff != null) {
                trackingDropoff.eta.secondsToMillis()
            } else {
                ride.dropoffLocation?.eta?.secondsToMillis()
            }
            val title = resources.getString(R.string.destination)
            var snippet: String? = null
            if (millis != null) {
                // Adds the estimate from the ride to the dropoff time, e.g. dropoff at 1,000 s is
                // 1,000,000 ms; plus 300,000 ms gives 1,300,000 ms, printed into the eta_x string.
                val dropoffEta = millis + ride.dropoffEstimateMs()
                snippet = resources.getString(R.string.eta_x, dateTimeFormatter.print(dropoffEta))
            }
            destinationMarker = addMarker(
                if (ride.isWaitingForWavRideAssignment) {
                    MarkerStyle.destinationTextPin
                } else {
                    MarkerStyle.destinationPill
                },
                destinationLatLng, googleMap, title, snippet
            )
        }
        return destinationMarker
    }

    private fun addRoutePolyline(googleMap: GoogleMap): Polyline {
        // Created without points; showRide fills them in right after.
        val polylineOptions = PolylineOptions().color(tealColor)
        return googleMap.addPolyline(polylineOptions)
    }

    private fun isPickupMode(): Boolean {
        return mode == 0
    }

    private fun isDropoffMode(): Boolean {
        // Only page 1 counts here, while the pagePosition callback treats any non-zero page as
        // dropoff.
        return mode == 1
    }

    override fun getLatLngBounds(): LatLngBounds {
        // Without a ride the base class decides the bounds.
        val ride = ride ?: return super.getLatLngBounds()
        val isPickupMode = isPickupMode()
        val isDropoffMode = isDropoffMode()
        val builder = LatLngBounds.Builder()
        // Only points that exist are included, so each state frames whichever of its stops,
        // request ends and vehicle are known.
        when (ride.state) {
            "riding" -> {
                ride.dropoffLocation?.latLng()?.let {
                    builder.include(it)
                }
                ride.dynamicRequest?.to?.latlng()?.let {
                    builder.include(it)
                }
                ride.tracking?.vehicle?.latLng()?.let {
                    builder.include(it)
                }
            }
            "pre_boarding", "pending_wav_ride_assignment" -> {
                // Pickup page frames the pickup stop, request origin and vehicle; the dropoff page
                // frames the dropoff stop and destination.
                if (isPickupMode) {
                    ride.pickupLocation?.latLng()?.let {
                        builder.include(it)
                    }
                    ride.dynamicRequest?.from?.latlng()?.let {
                        builder.include(it)
                    }
                    ride.tracking?.vehicle?.latLng()?.let {
                        builder.include(it)
                    }
                } else if (isDropoffMode) {
                    ride.dropoffLocation?.latLng()?.let {
                        builder.include(it)
                    }
                    ride.dynamicRequest?.to?.latlng()?.let {
                        builder.include(it)
                    }
                }
            }
            "completed" -> {
                ride.dynamicRequest?.to?.latlng()?.let {
                    builder.include(it)
                }
                ride.dropoffLocation?.latLng()?.let {
                    builder.include(it)
                }
            }
            "upcoming" -> {
                if (isPickupMode) {
                    ride.pickupLocation?.latLng()?.let {
                        builder.include(it)
                    }
                    ride.dynamicRequest?.from?.latlng()?.let {
                        builder.include(it)
                    }
                    ride.tracking?.vehicle?.latLng()?.let {
                        builder.include(it)
                    }
                } else if (isDropoffMode) {
                    ride.dropoffLocation?.latLng()?.let {
                        builder.include(it)
                    }
                    ride.dynamicRequest?.to?.latlng()?.let {
                        builder.include(it)
                    }
                }
            }
            else -> return LatitudeLongitude.DEFAULT_LAT_LNG_BOUNDS
        }
        return builder.build()
    }
}
