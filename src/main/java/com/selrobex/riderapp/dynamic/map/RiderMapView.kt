/*
 * Wraps the Google MapView for a rider map. When the map becomes ready it is configured, and each
 * camera and marker event is fanned out to lists of registered listeners. The camera is moved or
 * animated, and bounds updates wait until the view is laid out. Markers placed through addMarker
 * and the vehicle marker widen a padding rect that only grows; that rect is later used when
 * fitting the camera to bounds, while overlay padding plus the top window inset is applied on the
 * main scheduler through one coalesced pending task. Vehicle tracking updates move or remove a
 * single marker and schedule a camera reset, which waits until 10 seconds after the last user
 * gesture. The googleMap reference is set in onMapReady and cleared on detach, and calls made
 * through it are skipped while it is null.
 */
package com.selrobex.riderapp.dynamic.map

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.ObservableField
import android.graphics.Rect
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.animateMarker
import com.selrobex.riderapp.dynamic.enums.dpToPx
import com.selrobex.riderapp.dynamic.enums.maxCoordinate
import com.selrobex.riderapp.dynamic.enums.secondsToMillis
import com.selrobex.riderapp.dynamic.enums.vectorToBitmapDescriptor
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.dynamic.util.SystemTimeSource
import com.selrobex.riderapp.models.serialized.LatitudeLongitude
import com.selrobex.riderapp.models.serialized.Tracking
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

open class RiderMapView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
        protected val clock: TimeSource = SystemTimeSource.getInstance(),
        private val mainThreadScheduler: Scheduler = AndroidSchedulers.mainThread()
) : MapView(context, attributeSet, defStyleAttr), OnMapReadyCallback {

    /**
     * Base padding of 8 dp, converted to pixels, added to each left/right marker padding and used
     * as the starting sides of mapPadding.
     */
    private val defaultPadding = dpToPx(8)
    private val mapStyle = MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json)
    private val cameraMoveListeners = mutableListOf<GoogleMap.OnCameraMoveListener>()
    private val cameraMoveStartedListeners = mutableListOf<GoogleMap.OnCameraMoveStartedListener>()
    private val markerClickListeners = mutableListOf<GoogleMap.OnMarkerClickListener>()
    private val cameraIdleListeners = mutableListOf<GoogleMap.OnCameraIdleListener>()

    /**
     * Accumulated marker padding. Only expandMapPadding changes it: its left, right and top only
     * grow, and bottom is held at 0. resetCameraBounds reduces it with maxCoordinate() to a single
     * bounds padding.
     */
    private val mapPadding = Rect(defaultPadding, defaultPadding, defaultPadding, 0)
    /**
     * Last padding passed to setPadding; starting at -1 on every side makes it differ from any
     * rect with nonnegative sides, so the first update is applied.
     */
    private val lastAppliedPadding = Rect(-1, -1, -1, -1)

    /**
     * Time of the latest camera gesture, recorded only while my-location is enabled; null or 0
     * means none, so camera resets are not delayed.
     */
    val lastUserMapInteractionMillis = ObservableField<Long>()

    internal val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    val shouldRequestLocationPermission = ObservableField(false)

    val locationFabVisibility = ObservableField(false)

    companion object {
        // One second in milliseconds, used both for the vehicle marker animation and for animated
        // camera resets.
        private val markerAnimationMs = 1L.secondsToMillis().toInt()
        // Quiet period after a user gesture before an automatic camera reset may run.
        private val interactionTimeoutMs = 10L.secondsToMillis().toInt()
        val defaultBounds = LatitudeLongitude.DEFAULT_LAT_LNG_BOUNDS
    }

    init {
        Timber.d("init")
    }

    /**
     * Setting a provider schedules a padding update, so the map picks up its bounds on the next
     * main-thread pass.
     */
    var mapOverlayPaddingProvider: MarkerBoundsProvider? = null
        set(value) {
            field = value
            schedulePaddingUpdate()
        }

    var isMyLocationEnabled: Boolean = false
        @SuppressLint("MissingPermission")
        set(value) {
            Timber.v("isMyLocationEnabled.set: $value, is googleMap null: ${googleMap == null}")
            // Equal values return early. The value is stored even while googleMap is null, and
            // setupMap later applies it to the map; the FAB is recomputed because its visibility
            // depends on this flag.
            if (field == value) {
                return
            }
            field = value
            googleMap?.isMyLocationEnabled = value
            updateLocationFab()
        }

    var myLocationLatLng: LatLng? = null
        set(value) {
            Timber.v("myLocationLatLng.set: $value")
            // Identical values are ignored; a change only recomputes the FAB visibility.
            if (field == value) {
                return
            }
            field = value
            updateLocationFab()
        }

    /**
     * Top system window inset in pixels, added to the overlay padding's top in updateMapPadding.
     */
    private var topInset: Int = 0

    /**
     * Drives the MapView lifecycle: true calls onStart and false calls onStop. Repeated equal
     * values do nothing, so each transition fires once.
     */
    var viewStarted: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            if (value) {
                onStart()
            } else {
                onStop()
            }
        }

    /**
     * Set true once a camera update has been issued or beginCameraMove was called;
     * runCameraUpdateOrDefer branches on it.
     */
    private var cameraMoving: Boolean = false
    /**
     * Non-null while a padding update is queued, so no second one is queued.
     */
    private var pendingPaddingTask: Disposable? = null
    /**
     * Non-null while a camera reset is queued; scheduleCameraReset will not queue a second one.
     */
    private var pendingCameraResetTask: Disposable? = null
    private var vehicleMarker: Marker? = null

    internal var googleMap: GoogleMap? = null

    private var currentPosition: LatLng? = null

    /**
     * Starts at defaultBounds, so the first automatic reset to different bounds uses the map's
     * default animation instead of markerAnimationMs.
     */
    internal var lastAutomaticCameraBoundsUpdate: LatLngBounds? = defaultBounds

    private var locationButtonClicked = false
    /**
     * Whether the current camera move began with a gesture; set when a move starts and cleared
     * when the camera goes idle.
     */
    private var gestureMove: Boolean = false

    @SuppressLint("MissingPermission")
    override fun onDetachedFromWindow() {
        // Stops the animation, clears markers, disables the location layer and drops the
        // reference. After that, camera, padding and reset work done through googleMap is skipped
        // or exits early.
        googleMap?.let { map ->
            map.stopAnimation()
            map.clear()
            map.isMyLocationEnabled = false
            googleMap = null
        }
        super.onDetachedFromWindow()
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Only stores the inset; it reaches the map at the next scheduled padding update.
        topInset = insets.systemWindowInsetTop
        return super.onApplyWindowInsets(insets)
    }

    fun animateCamera(position: LatLng,
                      zoomLevel: Float? = null) {
        Timber.v("animateCamera. position: $position, zoomLevel: $zoomLevel")
        // Recording the target lets updateLocationFab hide the FAB when the camera aims at the
        // user's own location. With a null zoomLevel only the target changes and the zoom stays.
        currentPosition = position
        val cameraUpdate = buildCameraUpdate(position, zoomLevel)
        // While cameraMoving is false the update is applied instantly once the view is laid out;
        // after that it is animated.
        runCameraUpdateOrDefer(cameraUpdate) {
            animateCameraToCameraUpdate(cameraUpdate)
        }
    }

    private fun buildCameraUpdate(position: LatLng,
                                  zoomLevel: Float?): CameraUpdate {
        return if (zoomLevel == null) {
            CameraUpdateFactory.newLatLng(position)
        } else {
            CameraUpdateFactory.newLatLngZoom(position, zoomLevel)
        }
    }

    private fun animateCameraToCameraUpdate(cameraUpdate: CameraUpdate,
                                            durationMs: Int = 0) {
        // Marks the camera as moving and disables all gestures; the camera-idle dispatcher in
        // setupMap enables them again. A duration of 0 uses the map's own default animation, and
        // any other value animates for that many milliseconds without a callback.
        cameraMoving = true
        lockMapGestures()
        if (durationMs == 0) {
            animateCameraNow(cameraUpdate)
        } else {
                animateCameraWithCallback(cameraUpdate, durationMs, null)
        }
    }

    fun animateCameraToBounds(bounds: LatLngBounds?,
                              padding: Int) {
        Timber.v("animateCameraToBounds")
        // Clearing currentPosition lets the FAB show while my-location is on. A null bounds does
        // nothing beyond this clearing, and non-null bounds animate at once without the layout
        // wait.
        currentPosition = null
        bounds?.apply {
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(this, padding)
            animateCameraToCameraUpdate(cameraUpdate)
        }
    }

    fun moveCameraToBounds(latLngBounds: LatLngBounds?,
                           padding: Int) {
        Timber.v("moveCameraToBounds. latLngBounds: $latLngBounds, padding: $padding")
        // Clears currentPosition, then either jumps after layout or, once the camera is moving,
        // jumps immediately through moveCamera.
        currentPosition = null
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding)
        runCameraUpdateOrDefer(cameraUpdate) {
            moveCamera(cameraUpdate)
        }
    }

    private fun runCameraUpdateOrDefer(cameraUpdate: CameraUpdate,
                                       block: () -> Unit) {
        // Example: on the first call cameraMoving is false, so the update waits for layout and
        // then sets cameraMoving; later calls run block directly.
        if (!cameraMoving) {
            moveCameraWhenLaidOut(cameraUpdate)
        } else {
            block()
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(readyGoogleMap: GoogleMap) {
        // The map is stored before setupMap, so methods called during setup see it.
        this.googleMap = readyGoogleMap
        setupMap(readyGoogleMap)
    }

    @SuppressLint("MissingPermission")
    open fun setupMap(googleMap: GoogleMap) { googleMap.apply {
        Timber.d("mapReady")
        setIndoorEnabled(false)
        Timber.d("mapReady. with(googleMap). Start")
                setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
                    override fun onCameraMoveStarted(reason: Int) {
                        cameraMoveStartedListeners.forEach {
                            it.onCameraMoveStarted(reason)
                        }
                    }
                })
                setOnCameraMoveListener(object : GoogleMap.OnCameraMoveListener {
                    override fun onCameraMove() {
                        cameraMoveListeners.forEach {
                            it.onCameraMove()
                        }
                    }
                })
                setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
                    override fun onCameraIdle() {
                        unlockMapGestures()
                        cameraIdleListeners.forEach {
                            it.onCameraIdle()
                        }
                    }
                })
                setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                    override fun onMarkerClick(marker: Marker?): Boolean {
                        // every listener is notified, even after one has handled the click
                        var handled = false
                        markerClickListeners.forEach {
                            if (it.onMarkerClick(marker)) {
                                handled = true
                            }
                        }
                        return handled
                    }
                })
                // Removes existing markers and overlays before the style and UI settings are
                // applied.
                clear()
                setMapStyle(mapStyle)
                uiSettings.apply {
                    setCompassEnabled(true)
                    setIndoorLevelPickerEnabled(false)
                    setMapToolbarEnabled(false)
                    setMyLocationButtonEnabled(false)
                    setZoomControlsEnabled(false)
                }
                setTrafficEnabled(false)
                setIndoorEnabled(false)
                setBuildingsEnabled(false)
        Timber.d("mapReady. with(googleMap). End")
        // Applies a flag that may have been set before the map existed.
        setMyLocationEnabled(this@RiderMapView.isMyLocationEnabled)

        addOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener { reason ->
            gestureMove = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
            Timber.d("OnCameraMoveStartedListener. isGestureMove: $gestureMove")
            if (gestureMove && this@RiderMapView.isMyLocationEnabled) {
                lastUserMapInteractionMillis.set(clock.currentTimeMillis())
            }
        })

        addOnCameraIdleListener(GoogleMap.OnCameraIdleListener {
            Timber.d("OnCameraIdleListener")
            if (gestureMove) {
                // After a gesture the resting camera target becomes currentPosition, so panning
                // away from the user's location shows the FAB again; programmatic moves keep
                // whatever the caller set.
                currentPosition = cameraPosition?.target
            }
            gestureMove = false
            updateLocationFab()
        })

        // Padding may have been requested before the map existed, when updateMapPadding had
        // nothing to apply, so it is queued again here.
        schedulePaddingUpdate()
    }
}

    fun addOnCameraMoveListener(listener: GoogleMap.OnCameraMoveListener) {
        // Listeners are only appended; adding the same one twice makes it fire twice.
        cameraMoveListeners.add(listener)
    }

    fun addOnCameraIdleListener(listener: GoogleMap.OnCameraIdleListener) {
        cameraIdleListeners.add(listener)
    }

    fun addOnCameraMoveStartedListener(listener: GoogleMap.OnCameraMoveStartedListener) {
        cameraMoveStartedListeners.add(listener)
    }

    fun addOnMarkerClickListener(listener: GoogleMap.OnMarkerClickListener) {
        markerClickListeners.add(listener)
    }

    fun addMarker(markerStyle: MarkerStyle,
                  position: LatLng,
                  map: GoogleMap,
                  titleParam: String? = null,
                  snippet: String? = null): Marker {
        // Padding example: a 120 px wide icon with anchorX 0.25 needs 30 px on the left and 90 px
        // on the right, each plus defaultPadding, and the bitmap height on top.
        val bitmap = markerStyle.toBitmap(context, titleParam, snippet)
        val bitmapWidth = bitmap.width
        val leftWidth = markerStyle.anchorX * bitmapWidth
        expandMapPadding(bitmap.height, leftWidth.toInt(), (bitmapWidth - leftWidth).toInt())
        val markerOptions = MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(markerStyle.anchorX, markerStyle.anchorY)
                .title(titleParam)
        val marker = map.addMarker(markerOptions)
        // Keeping the style as the tag lets updateMarker tell when the icon must be redrawn.
        marker.tag = markerStyle
        return marker
    }

    fun updateMarker(marker: Marker, markerStyle: MarkerStyle, position: LatLng): Marker {
        // Sets the position only when it differs and rebuilds the bitmap only when the tag's style
        // differs; a null tag counts as different. Unlike addMarker, this does not expand the
        // padding.
        if (marker.position != position) {
            marker.position = position
        }
        if ((marker.tag as MarkerStyle?) != markerStyle) {
            marker.tag = markerStyle
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerStyle.toBitmap(context)))
        }
        return marker
    }

    open fun onLocationButtonClicked() {
        Timber.d("onLocationButtonClicked")
        locationButtonClicked = true
        // Hides the FAB at once; it reappears when updateLocationFab next runs, such as after the
        // camera goes idle or the location changes.
        locationFabVisibility.set(false)
    }

    open fun expandMapPadding(top: Int, left: Int, right: Int) {
        // Each side only grows: values smaller than earlier ones leave it in place, and bottom is
        // forced to 0 on every call.
        val horizontalLeft = left + defaultPadding
        val horizontalRight = right + defaultPadding
        if (mapPadding.left < horizontalLeft) {
            mapPadding.left = horizontalLeft
        }
        if (mapPadding.right < horizontalRight) {
            mapPadding.right = horizontalRight
        }
        if (mapPadding.top < top) {
            mapPadding.top = top
        }
        if (mapPadding.bottom != 0) {
            mapPadding.bottom = 0
        }
    }

    open fun lockMapGestures() {
        googleMap?.uiSettings?.setAllGesturesEnabled(false)
    }

    open fun unlockMapGestures() {
        googleMap?.uiSettings?.setAllGesturesEnabled(true)
    }

    open fun schedulePaddingUpdate() {
        // Coalesces calls, so however many arrive before the task runs, one updateMapPadding
        // happens. The field is cleared before updating, so a request made during the update
        // queues a fresh task.
        if (pendingPaddingTask != null) {
            return
        }
        pendingPaddingTask = mainThreadScheduler.scheduleDirect(Runnable {
            pendingPaddingTask = null
            updateMapPadding()
        })
    }

    internal open fun getLatLngBounds(): LatLngBounds {
        // Bounds used by automatic camera resets; this default returns the fixed default bounds,
        // and subclasses can override it.
        return LatitudeLongitude.DEFAULT_LAT_LNG_BOUNDS
    }

    fun scheduleCameraReset() {
        // Waits 200 ms; calls made while a reset is pending are dropped, so a burst of tracking
        // updates causes one reset.
        if (pendingCameraResetTask == null) {
            pendingCameraResetTask = mainThreadScheduler.scheduleDirect(Runnable {
                resetCameraBounds()
            }, 200, TimeUnit.MILLISECONDS)
        }
    }

    fun updateVehicleMarker(tracking: Tracking?) {
        val vehicle = tracking?.vehicle
        // Without a vehicle the marker is removed and a padding update and camera reset are
        // scheduled; padding grown for the marker stays.
        if (vehicle == null) {
            vehicleMarker?.remove()
            vehicleMarker = null
            schedulePaddingUpdate()
            scheduleCameraReset()
            return
        }
        val vehiclePosition = vehicle.latLng()
        // A null heading counts as 0 and the rotation is heading plus 270, so 90 becomes 360 and
        // null becomes 270.
        val vehicleHeading = ((vehicle.heading ?: 0) + 270).toFloat()
        // The first position adds the marker; later ones animate the existing marker over
        // markerAnimationMs to the new position and rotation.
        if (vehicleMarker == null) {
            vehicleMarker = addVehicleMarker(vehiclePosition, vehicleHeading)
        } else {
            vehicleMarker?.animateMarker(vehiclePosition, vehicleHeading, markerAnimationMs)
        }
    }

    private fun updateMapPadding() {
        Timber.d("updateMapPadding")

        // Without a map nothing is applied, and setupMap queues another update. With no provider
        // the base rect is all zeros before the inset is added.
        googleMap?.let { map ->
            val rect = mapOverlayPaddingProvider?.getBounds() ?: Rect()
            rect.top = rect.top + topInset

            // Skips setPadding when the combined padding equals the last applied one.
            if (rect == lastAppliedPadding) {
                return
            }
            lastAppliedPadding.set(rect)
            map.setPadding(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    private fun moveCameraWhenLaidOut(cameraUpdate: CameraUpdate) {
        // Bounds updates need a laid-out map of nonzero size, so while layout is pending the
        // update waits for the next layout change. The listener removes itself first so it runs
        // once, and it checks googleMap again because the map may have been released in between.
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View,
                                            left: Int,
                                            top: Int,
                                            right: Int,
                                            bottom: Int,
                                            oldLeft: Int,
                                            oldTop: Int,
                                            oldRight: Int,
                                            oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    if (googleMap != null) {
                        moveCamera(cameraUpdate)
                        cameraMoving = true
                    }
                }
            })
            return
        } else {
            if (googleMap != null) {
                moveCamera(cameraUpdate)
                cameraMoving = true
            }
        }
    }

    fun beginCameraMove() {
        // Marks the camera as already moving, so later runCameraUpdateOrDefer calls run their
        // block instead of waiting for layout.
        cameraMoving = true
    }

    private fun resetCameraBounds() {
        if (googleMap == null) {
            // Clearing the handle lets a later scheduleCameraReset queue again.
            pendingCameraResetTask = null
            return
        }
        val lastInteractionMillis = lastUserMapInteractionMillis.get() ?: 0L
        if (lastInteractionMillis > 0) {
            val nowMillis = clock.currentTimeMillis()
            val millisSinceLastInteraction = nowMillis - lastInteractionMillis
            // Example: a last gesture at 1,000 ms with now at 4,000 ms gives 3,000 ms elapsed and
            // 7,000 ms remaining, so the reset is queued again 7,000 ms out.
            val interactionTimeoutRemainingMs = interactionTimeoutMs - millisSinceLastInteraction
            if (interactionTimeoutRemainingMs > 0) {
                // A touch has happened too recently, so delay the camera reset
                pendingCameraResetTask?.dispose()
                pendingCameraResetTask = null
                pendingCameraResetTask = mainThreadScheduler.scheduleDirect(Runnable {
                    resetCameraBounds()
                }, interactionTimeoutRemainingMs, TimeUnit.MILLISECONDS)
                return
            }
        }

        pendingCameraResetTask = null
        val latLngBounds = getLatLngBounds()
        val previousLastCameraBounds = lastAutomaticCameraBoundsUpdate
        // Unchanged bounds skip the camera move entirely.
        if (previousLastCameraBounds == latLngBounds) {
            return
        }

        lastAutomaticCameraBoundsUpdate = latLngBounds
        val update = CameraUpdateFactory.newLatLngBounds(latLngBounds, mapPadding.maxCoordinate())
        // Moving away from the initial defaultBounds uses the map's default animation; later
        // changes animate over markerAnimationMs.
        val durationMs = if (previousLastCameraBounds == defaultBounds) 0 else markerAnimationMs

        animateCameraToCameraUpdate(update, durationMs)
    }

    private fun addVehicleMarker(position: LatLng,
                                 heading: Float): Marker? {
        // The vehicle icon is centered on its position and laid flat against the map. Padding is
        // widened by half the marker width on each side and by its full height on top, both read
        // from dimension resources.
        val markerOptions = MarkerOptions()
                .position(position)
                .icon(context.vectorToBitmapDescriptor(R.drawable.ic_chariot_marker))
                .rotation(heading)
                .anchor(0.5f, 0.5f)
                .flat(true)
        val height = resources.getDimensionPixelSize(R.dimen.chariot_marker_height)
        val width = resources.getDimensionPixelSize(R.dimen.chariot_marker_width)

        val halfWidth = (width * 0.5).toInt()
        expandMapPadding(height, halfWidth, halfWidth)
        return googleMap?.addMarker(markerOptions)
    }

    private fun updateLocationFab() {
        val myLocation = myLocationLatLng
        // The FAB shows only when my-location is on and the camera's recorded target is not
        // exactly the user's location, so a null target or location shows it. Example: after
        // animateCamera(myLocation) both match and the FAB hides; a gesture pan elsewhere makes
        // them differ.
        val changingPosition = myLocation != null && currentPosition == myLocation
        val showFab = isMyLocationEnabled && !changingPosition
        Timber.v("updateLocationFabVisibility. myLocation: $myLocationLatLng, currentPosition: $currentPosition, is the same: $changingPosition")
        locationFabVisibility.set(showFab)
    }

    open fun onCleanup() { }

    protected fun moveCamera(update: CameraUpdate) {
        // Exceptions from the map, such as a bounds update on a map without a size, are logged
        // with the view size instead of propagating.
        try {
            googleMap?.moveCamera(update)
        } catch (e: Exception) {
            Timber.e(e, "Exception moving camera for map with dimensions $width x $height")
        }
    }

    private fun animateCameraNow(cameraUpdate: CameraUpdate) {
        try {
            googleMap?.animateCamera(cameraUpdate)
        } catch (e: Exception) {
            Timber.e(e, "Exception animating camera for map with dimensions $width x $height")
        }
    }

    protected fun animateCameraWithCallback(update: CameraUpdate,
                                            durationMs: Int,
                                            callback: GoogleMap.CancelableCallback?) {
        // Same exception handling as moveCamera, for the timed animation.
        try {
            googleMap?.animateCamera(update, durationMs, callback)
        } catch (e: Exception) {
            Timber.e(e, "Exception animating camera for map with dimensions $width x $height")
        }
    }
}
