/*
 * Booking map view that draws area polygons, stop pucks, route lines and keyed markers, and
 * reshapes touch input around the visible map. Content passed to the setters before the map exists
 * is stored, then drawn in setupMap; once the map exists, each setter removes its old overlays and
 * draws the new set at once. Keyed markers are synced by diffing their ids against the live
 * markers. Multi-finger gestures are shifted so their average point lands on the center of the
 * padded map area, with a short pan-only window after the second finger lifts. Camera listeners
 * report gesture starts and idle positions, and during a drag the view model's current marker
 * follows the camera target.
 */
package com.selrobex.riderapp.dynamic.booking

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.getSparseArrayKeys
import com.selrobex.riderapp.dynamic.enums.isSparseArrayEmpty
import com.selrobex.riderapp.dynamic.map.MarkerStyle
import com.selrobex.riderapp.dynamic.map.RiderMapView
import com.selrobex.riderapp.dynamic.util.LineMetadata
import com.selrobex.riderapp.dynamic.util.MapPadding
import com.selrobex.riderapp.dynamic.util.PolygonMetadata
import com.selrobex.riderapp.dynamic.util.StopMetadata
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import timber.log.Timber

open class BookingMap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RiderMapView(context, attrs, defStyleAttr) {
    /**
     * Supplies the current marker index that follows the camera during a drag, and receives that
     * marker's new position.
     */
    var mapViewModel: BookingMapViewModel? = null

    var onReadyCallback: ReadyListener? = null
    var onCameraMoveStartedCallback: CameraMoveStartedListener? = null
    var onCameraMoveEndedCallback: CameraMoveEndedListener? = null
    var onMarkerClickedCallback: MarkerClickListener? = null
    var onUserInteractedWithMapCallback: UserInteractionListener? = null

    /**
     * True once more than one pointer is down in the current gesture; cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var multiTouchActive = false
    /**
     * Time the second of two fingers lifted; opens the 500 ms window in which single-finger moves
     * only pan.
     */
    private var pointerUpTime = 0L
    /**
     * Time of the last up or cancel event; a two-finger double tap can arrive as two single-finger
     * taps, and this spots the second one.
     */
    private var lastTapTime = 0L

    /**
     * Id of the stop whose marker shows the selected style, or null when none does.
     */
    private var selectedPuckId: String? = null

    // Kept until the map is ready, then applied in setupMap
    private var polygons: Set<PolygonMetadata>? = emptySet()

    /**
     * Without a map the set is only stored; with a map, old polygons are removed, new ones drawn,
     * and the stored field becomes null so setupMap does not draw them again. Null input with a
     * map just clears the polygons.
     */
    fun setPolygons(polygons: Set<PolygonMetadata>?) {
        this.polygons = if (googleMap != null) {
            if (polygonOverlays.isNotEmpty()) {
                polygonOverlays.forEach { it.remove() }
                polygonOverlays.clear()
            }
            polygons?.forEach {
                googleMap?.addPolygon(
                    PolygonOptions()
                        .strokeWidth(resources.getDimension(it.strokeWidth))
                        .strokeColor(ContextCompat.getColor(context, it.strokeColor))
                        .strokeJointType(it.strokeJointType)
                        .fillColor(ContextCompat.getColor(context, it.fillColor))
                        .addAll(it.latLngs)
                )?.apply {
                    isVisible = true
                    polygonOverlays.add(this)
                }
            }
            null
        } else {
            polygons
        }
    }
    /**
     * Polygons on the map now, kept so the next setPolygons call can remove them.
     */
    private val polygonOverlays = hashSetOf<Polygon>()

    /** With no city to serve, the map shows none of a city's areas, stops or lines. */
    fun onCityUnavailable() {
        setPolygons(null)
        setStops(null)
        setLines(null)
    }

    private var stops: Set<StopMetadata>? = emptySet()

    /**
     * Same store-or-draw pattern as setPolygons; each stop becomes a puck whose style depends on
     * isSelected.
     */
    fun setStops(stops: Set<StopMetadata>?) {
        this.stops = if (googleMap != null) {
            if (stopMarkers.isNotEmpty()) {
                stopMarkers.forEach { it.remove() }
                stopMarkers.clear()
            }
            stops?.forEach {
                googleMap?.let { map ->
                    val markerStyle = if (it.isSelected)
                        MarkerStyle.SelectedPuckStyle(it.colorString) else MarkerStyle.ColoredPuckStyle(it.colorString)
                    // setSelectedPuckId and clearSelectedPuck cast every stop marker's tag to
                    // MarkerTint, so stop markers must always carry one.
                    addMarker(markerStyle, it.center, map, it.title).apply {
                        tag = MarkerStyle.MarkerTint(it.id, it.colorString)
                        isVisible = true
                        isDraggable = false

                        stopMarkers.add(this)
                    }
                }
            }
            null
        } else {
            stops
        }
    }

    /**
     * Stop markers on the map now; setSelectedPuckId and clearSelectedPuck search these by tag id.
     */
    private val stopMarkers = hashSetOf<Marker>()

    private var lines: Set<LineMetadata>? = emptySet()

    /**
     * Same store-or-draw pattern as setPolygons, drawing polylines whose color is resolved against
     * the context.
     */
    fun setLines(lines: Set<LineMetadata>?) {
        this.lines = if (googleMap != null) {
            if (lineOverlays.isNotEmpty()) {
                lineOverlays.forEach { it.remove() }
                lineOverlays.clear()
            }
            lines?.forEach {
                googleMap?.addPolyline(
                    PolylineOptions()
                        .width(resources.getDimension(it.strokeWidth))
                        .color(it.resolveColor(context).color)
                        .jointType(it.strokeJointType)
                        .addAll(it.latLngs)
                )?.apply {
                    isVisible = true
                    lineOverlays.add(this)
                }
            }
            null
        } else {
            lines
        }
    }
    private val lineOverlays = hashSetOf<Polyline>()

    /**
     * Markers stored until setupMap; once the map exists setMarkers syncs directly and leaves this
     * field unchanged.
     */
    private var markers: Map<Int, BookingMarkerMetadata>? = emptyMap()

    /**
     * With a map, null is synced as an empty map, so every keyed marker is removed.
     */
    fun setMarkers(newMarkers: Map<Int, BookingMarkerMetadata>?) {
        if (googleMap == null) {
            markers = newMarkers
            return
        }
        syncMarkers(newMarkers ?: emptyMap())
    }
    /**
     * Live markers under the same Int ids as the metadata map; syncMarkers diffs against its keys.
     */
    private val markerById = SparseArray<Marker>()


    /**
     * Padding of the visible map area, used both for the map padding and for the center in
     * recenterEvent.
     */
    private var mapPaddings = MapPadding()
    /**
     * Shift applied to touch events; recenterEvent overwrites it and post-pinch panning adds to
     * it.
     */
    private var panOffset = PointF()
    /**
     * Last position of the finger still down after a two-finger lift, used to measure pan steps.
     */
    private var lastTouchPoint = PointF()

    /**
     * False only while a gesture-driven camera move is running.
     */
    private var cameraIdle = true

    /**
     * The ready callback runs first, then stored content is drawn, then camera and marker
     * listeners are attached.
     */
    override fun setupMap(googleMap: GoogleMap) {
        super.setupMap(googleMap)

        onReadyCallback?.onReady()

        polygons?.let { setPolygons(it) }
        stops?.let { setStops(it) }
        lines?.let { setLines(it) }
        markers?.let { setMarkers(it) }

        this.addOnCameraMoveStartedListener {
            // A drag (REASON_GESTURE) sets cameraIdle to false, so the callback gets isGesture =
            // true; animations and API moves give false.
            cameraIdle = it != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
            googleMap.cameraPosition?.target?.let { position ->
                onCameraMoveStartedCallback?.onCameraMoveStarted(cameraIdle.not(), position)
            }
        }

        this.addOnCameraMoveListener {
            // While the user drags the map, the current marker follows the camera target
            if (cameraIdle.not() && markerById.isSparseArrayEmpty().not()) {
                mapViewModel?.currentMarkerIndex?.let { currentMarkerId ->
                    markerById[currentMarkerId]?.let { marker ->
                        marker.position = googleMap.cameraPosition?.target
                        // Reports the moved marker position to the view model.
                        mapViewModel?.updateCurrentMarker(marker.position)
                    }
                }
            }
        }

        this.addOnCameraIdleListener {
            googleMap.cameraPosition?.target?.let { position ->
                onCameraMoveEndedCallback?.onCameraMoveEnded(position)
            }
        }

        this.addOnMarkerClickListener {
            // Returning true consumes the click; false, or no callback, lets the map run its
            // default marker handling.
            if (onMarkerClickedCallback?.onMarkerClicked(it) == true) {
                return@addOnMarkerClickListener true
            }
            false
        }
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // Every touch event reports user interaction before any other handling.
        onUserInteractedWithMapCallback?.onUserInteraction()

        // Attempt to detect "second-finger-up" scenario.
        if (motionEvent.actionMasked == MotionEvent.ACTION_POINTER_UP) {
            if (motionEvent.pointerCount == 2) {
                // Record the time of this event and save the location of the finger that is still down.
                pointerUpTime = clock.currentTimeMillis()
                // With exactly two pointers actionIndex is 0 or 1, so 1 - actionIndex picks the
                // finger that stays; if finger 0 lifts, index 1 is kept.
                val pointerIndex = 1 - motionEvent.actionIndex
                lastTouchPoint.set(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex))
            }
        }

        // If multiple pointers are down, set multiTouchActive = true and recenter the event
        // so that the average of the touch points lies in the center of the visible map.
        return if (motionEvent.pointerCount > 1) {
            multiTouchActive = true
            super.dispatchTouchEvent(recenterEvent(motionEvent))
        } else if (motionEvent.action == MotionEvent.ACTION_UP
            || motionEvent.action == MotionEvent.ACTION_CANCEL
        ) {
            // At the end of the gesture reset multiTouchActive and the pan offset. If the gesture
            // was a multi-touch one, the final event is recentered as well.
            // A two-finger double tap may register as one pointer going down shortly before the
            // other, so the final event is also recentered if less than the "double tap timeout"
            // has passed since the last tap.
            val wasMultiTouch = multiTouchActive
            // Example: if the timeout were 300 ms and the last up came 200 ms ago, 200 < 300, so
            // this up event is recentered.
            val rotatedOnlyByTime =
                clock.currentTimeMillis() - lastTapTime < ViewConfiguration.getDoubleTapTimeout()
            // Cleared before dispatch so the next gesture starts without multi-touch state or
            // offset.
            multiTouchActive = false
            panOffset.set(0f, 0f)
            val event = if (wasMultiTouch || rotatedOnlyByTime) {
                recenterEvent(motionEvent)
            } else {
                motionEvent
            }
            // Updated on every up or cancel, not only on short taps.
            lastTapTime = clock.currentTimeMillis()
            super.dispatchTouchEvent(event)
        } else if (multiTouchActive) {
            // Inside the 500 ms window the event is consumed by returning true and only panOffset
            // moves; a 10 px finger move right shifts the offset 10 px left.
            if (clock.currentTimeMillis() - pointerUpTime < 500) {
                // Shortly after the second finger went up, with only one pointer down, perform
                // "panning". Keep changing panOffset by the difference between the new touch
                // point and the last one. But don't propagate the event any further.
                panOffset.offset(
                    lastTouchPoint.x - motionEvent.x,
                    lastTouchPoint.y - motionEvent.y
                )
                lastTouchPoint[motionEvent.x] = motionEvent.y
                true
            } else {
                // After the window, moves keep the accumulated offset so their positions stay in
                // line with the recentered events before them.
                motionEvent.offsetLocation(panOffset.x, panOffset.y)
                super.dispatchTouchEvent(motionEvent)
            }
        } else {
            // No multi-touch gesture in progress: reset the pan offset and pass the event on.
            panOffset[0f] = 0f
            super.dispatchTouchEvent(motionEvent)
        }
    }

    /**
     * Mutates and returns the same event, and overwrites panOffset with the shift it applies.
     */
    private fun recenterEvent(event: MotionEvent): MotionEvent {
        // Compute the average location of all touch points.
        var sumX = 0f
        var sumY = 0f
        for (i in 0 until event.pointerCount) {
            sumX += event.getX(i)
            sumY += event.getY(i)
        }
        val avgX = sumX / event.pointerCount
        val avgY = sumY / event.pointerCount

        // Compute the center of the viewable portion of the map.
        val mapCenterX = (width + mapPaddings.left - mapPaddings.right) / 2f
        val mapCenterY = (height + mapPaddings.top - mapPaddings.bottom) / 2f

        // The offset is the difference between those.
        panOffset[mapCenterX - avgX] = mapCenterY - avgY

        // Offset the event.
        event.offsetLocation(panOffset.x, panOffset.y)
        return event
    }

    /**
     * Lint's missing-permission check is suppressed; this method does not check location
     * permission itself.
     */
    @SuppressLint("MissingPermission")
    fun setLocationEnabled(shouldUserLocation: Boolean) {
        isMyLocationEnabled = shouldUserLocation
    }

    fun setMapPaddings(mapPadding: MapPadding?) {
        // Null falls back to a default MapPadding; the value is stored even without a map, so
        // recenterEvent uses it, but map padding is applied only when googleMap is set.
        mapPaddings = mapPadding ?: MapPadding()
        googleMap?.setPadding(
            mapPaddings.left,
            mapPaddings.top,
            mapPaddings.right,
            mapPaddings.bottom
        )
    }

    fun setCameraBounds(commands: CameraCommand?) {
        Timber.e("setCameraBounds. $commands")
        // Null does nothing; both bounds commands use boundsPadding for the edge margin.
        when (commands) {
            is CameraCommand.AnimateToMarker -> {
                animateToMarker(commands.markerId, commands.usePinZoom)
            }
            is CameraCommand.AnimateToSingleLatLng -> {
                this.animateCamera(commands.latLng)
            }
            is CameraCommand.MoveToLatLngBounds -> {
                moveCameraToBounds(commands.latLngBounds, boundsPadding)
            }
            is CameraCommand.AnimateToLatLngBounds -> {
                animateCameraToBounds(commands.latLngBounds, boundsPadding)
            }
            null -> {}
        }
    }

    /**
     * Read from resources on each access.
     */
    private val boundsPadding: Int
        get() = context.resources.getDimension(R.dimen.map_bounds_padding).toInt()

    /**
     * A repeated id returns at once; otherwise the old selection is restored to the colored style
     * and the matching stop gets the selected icon. Null only clears.
     */
    fun setSelectedPuckId(puckId: String?) {
        if (puckId == selectedPuckId) {
            return
        }
        clearSelectedPuck()
        puckId?.apply {
            // The cast relies on setStops giving every stop marker a MarkerTint tag.
            stopMarkers.find { (it.tag as MarkerStyle.MarkerTint).id == this }?.let { marker ->
                (marker.tag as MarkerStyle.MarkerTint).colorHex?.let { color ->
                    val bitmap = MarkerStyle.SelectedPuckStyle(color)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap.toBitmap(context)))
                    selectedPuckId = (marker.tag as MarkerStyle.MarkerTint).id
                }
            }
        }
    }

    /**
     * selectedPuckId stays set if no stop marker matches or the tint has no color.
     */
    private fun clearSelectedPuck() {
        selectedPuckId?.apply {
            stopMarkers.find { (it.tag as MarkerStyle.MarkerTint).id == this }?.let { marker ->
                (marker.tag as MarkerStyle.MarkerTint).colorHex?.let { color ->
                    val bitmap = MarkerStyle.ColoredPuckStyle(color)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap.toBitmap(context)))
                    selectedPuckId = null
                }
            }
        }
    }

    private fun animateToMarker(markerId: Int, usePinZoom: Boolean) {
        Timber.e("animateToMarker, usePinZoom: $usePinZoom")
        // Unknown ids and markers without a position leave the camera unchanged; usePinZoom passes
        // zoom 15f, otherwise null.
        markerById[markerId]?.let { marker ->
            marker.position?.let { position ->
                animateCamera(position, if (usePinZoom) 15f else null)
            }
        }
    }

    override fun schedulePaddingUpdate() {
        // Intentionally left empty.
    }

    /**
     * Example: current keys {1, 2}, new keys {2, 3}: marker 2 is updated, 1 removed, 3 added, in
     * that order.
     */
    private fun syncMarkers(newMarkers: Map<Int, BookingMarkerMetadata>) {
        Timber.d("syncMarkers")
        val toUpdate = mutableSetOf<Int>()
        val toRemove = mutableSetOf<Int>()
        val toAdd = mutableSetOf<Int>()
        val currentKeys = markerById.getSparseArrayKeys()
        toUpdate.addAll(currentKeys)
        toRemove.addAll(currentKeys)
        toAdd.addAll(newMarkers.keys)
        // Ids in both the live and new sets are updated in place rather than recreated.
        toUpdate.retainAll(newMarkers.keys)
        toUpdate.forEach { markerId ->
            updateMarker(markerId, newMarkers[markerId])
        }
        toRemove.removeAll(newMarkers.keys)
        toRemove.forEach { markerId ->
            removeMarker(markerId)
        }
        // Only ids not already live are added, so none is created twice.
        toAdd.removeAll(currentKeys)
        toAdd.forEach { markerId ->
            addMarker(markerId, newMarkers[markerId])
        }
    }

    /**
     * Null metadata leaves the existing marker unchanged.
     */
    private fun updateMarker(markerId: Int, markerMetadata: BookingMarkerMetadata?) {
        if (markerMetadata == null) {
            return
        }
        val markerToUpdate = markerById[markerId]
        markerToUpdate?.apply {
            updateMarker(this, markerMetadata.markerStyle, markerMetadata.location)
            isVisible = markerMetadata.isVisible
        }
    }

    private fun removeMarker(markerId: Int) {
        val markerToRemove = markerById[markerId]
        markerToRemove?.remove()
        // The entry is removed from markerById even when no marker was stored for the id.
        markerById.remove(markerId)
    }

    /**
     * Metadata without a location adds nothing, so the id stays out of markerById and the next
     * sync tries to add it again.
     */
    private fun addMarker(markerId: Int, markerMetadata: BookingMarkerMetadata?) {
        if (markerMetadata == null) {
            return
        }
        googleMap?.let { map ->
            markerMetadata.location?.let { location ->
                addMarker(markerMetadata.markerStyle, location, map).apply {
                    isVisible = markerMetadata.isVisible
                    markerById.put(markerId, this)
                }
            }
        }
    }

    interface ReadyListener {
        fun onReady()
    }

    interface UserInteractionListener {
        fun onUserInteraction()
    }

    /**
     * isGesture is true when a user gesture started the move.
     */
    interface CameraMoveStartedListener {
        fun onCameraMoveStarted(isGesture: Boolean, position: LatLng)
    }

    interface CameraMoveEndedListener {
        fun onCameraMoveEnded(position: LatLng)
    }

    interface MarkerClickListener {
        /**
         * Return true to consume the click and skip the map's default handling.
         */
        fun onMarkerClicked(marker: Marker): Boolean
    }
}
