/*
 * Drives the booking map by turning state from a BookingViewModel into observable fields the map
 * view draws: markers keyed 0 for pickup and 1 for dropoff, area polygons, stop markers, route
 * lines, padding and camera commands. onViewStarted registers callbacks on the booking view
 * model's observables and onViewStopped removes them, both guarded by isStarted so repeat calls do
 * nothing. Most changes funnel into handleNewBookingState, which does nothing until both
 * onMapReady and onViewStarted have run, then places markers, picks a camera command and publishes
 * overlays for the current step. Camera and marker events from the map flow back through
 * onCameraMove, onCameraIdle and onMarkerClick to the booking view model.
 */
package com.selrobex.riderapp.dynamic.booking

import android.databinding.BaseObservable
import android.databinding.Observable
import android.databinding.ObservableField
import android.graphics.Color
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.analytics.AnalyticsTracker.PropertyValue
import com.selrobex.riderapp.analytics.inputMethodEvent
import com.selrobex.riderapp.dynamic.enums.distanceBetween
import com.selrobex.riderapp.dynamic.enums.includeMirroredCorners
import com.selrobex.riderapp.dynamic.enums.isAfter
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.enums.observeFieldOnce
import com.selrobex.riderapp.dynamic.map.MarkerStyle
import com.selrobex.riderapp.dynamic.util.LineMetadata
import com.selrobex.riderapp.dynamic.util.MapPadding
import com.selrobex.riderapp.dynamic.util.PolygonMetadata
import com.selrobex.riderapp.dynamic.util.StopMetadata
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.selrobex.riderapp.networking.model.FeatureCollection
import com.selrobex.riderapp.networking.model.Polygon
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import k.a.M
import k.a.e
import k.a.f
import k.a.l
import k.a.m
import java.util.concurrent.TimeUnit

/**
 * The three padding values become the map's bottom padding for the pickup step, the dropoff step
 * and any other step; zoomDelaySeconds is how long startZoomTimer waits before zooming to the
 * current marker, on delayedZoomScheduler.
 */
class BookingMapViewModel @JvmOverloads constructor(
        private val bookingViewModel: BookingViewModel,
        private val delayedZoomScheduler: Scheduler,
        private val pickupBottomPadding: Int,
        private val dropoffBottomPadding: Int,
        private val defaultBottomPadding: Int,
        private val zoomDelaySeconds: Long = 3L,
        private val analytics: AnalyticsTracker
) : BaseObservable() {

    /**
     * Guards onViewStarted and onViewStopped so callbacks are registered at most once and removed
     * at most once.
     */
    private var isStarted = false

    /**
     * Latest pickup features; also supplies the default location, stops, lines and the dropoff
     * camera fallback.
     */
    private var featureCollection: FeatureCollection? = null

    /**
     * Latest dropoff features; when set, the DROPOFF step from pickup animates the camera and
     * shows dropoff areas.
     */
    private var dropoffFeatureCollection :FeatureCollection? = null

    /**
     * Each callback field holds what onViewStarted registered so onViewStopped can remove it from
     * the same observable; all are null while stopped.
     */
    private var bookingStateSubscription: Observable.OnPropertyChangedCallback? = null

    private var pickupSubscription: Observable.OnPropertyChangedCallback? = null

    private var dropoffSubscription: Observable.OnPropertyChangedCallback? = null

    /**
     * Holds the callback on mapPaddings.
     */
    private var locationSubscription: Observable.OnPropertyChangedCallback? = null

    /**
     * Holds the callback on outOfServiceArea, which restyles the markers.
     */
    private var zoomSubscription: Observable.OnPropertyChangedCallback? = null

    private var pickupCollectionSubscription: Observable.OnPropertyChangedCallback? = null

    private var dropoffCollectionSubscription: Observable.OnPropertyChangedCallback? = null

    private var indicatorSubscription: Observable.OnPropertyChangedCallback? = null

    private var mapEventsSubscription: Observable.OnPropertyChangedCallback? = null

    /**
     * Pending delayed zoom from startZoomTimer; cancelZoomTimer disposes it.
     */
    private var zoomTimer: Disposable? = null

    /**
     * Last dateText value; stops and lines are filtered by it, and while it is null
     * updateStopMarkers and updateLineSet leave their sets as they were unless the features are
     * missing.
     */
    private var indicator: String? = null

    /**
     * Key in markers of the marker being edited; setMarker sets it to the placed key and
     * handleNewBookingState to the step's ordinal, so those ordinals must match keys 0 and 1.
     */
    private var markerIndex: Int = 0

    private var isMapReady: Boolean = false

    // A cached object of the padding (will generally be set by MapPadding observer on bookingViewModel)
    private var mapPadding = MapPadding()

    /**
     * Last position from onCameraMove; onCameraIdle compares against it, then resets it to null.
     */
    private var pendingCameraTarget: LatLng? = null

    /**
     * Equal values return early, so observers are notified only on a real change.
     */
    var myLocationLatLng: LatLng? = null
        set(value) {
            "myLocationLatLng.set: $value".e()
            if (field == value) return
            field = value
            notifyPropertyChanged(14)
        }

    /**
     * Starts as an empty disposable so onViewStopped can dispose it even if nothing was
     * subscribed.
     */
    private var viewStateSubscription: Disposable = Disposables.empty()

    private val TAG = "BookingMapViewModel"

    /**
     * True when the last camera move was not a user gesture; onCameraIdle then ignores the idle
     * event, so only drags reach bookingViewModel.onCameraIdle.
     */
    private var cameraIdleEnabled = true

    /**
     * Step last handled; handleNewBookingState writes it only at its end, so while it runs this
     * still holds the previous step.
     */
    private var bookingState: BookingTarget = BookingTarget.PICKUP

    /**
     * Working sets changed in place; publishOverlays pushes copies of them to the observable
     * fields.
     */
    private val pickupAreas = mutableSetOf<PolygonMetadata>()
    private val dropoffAreas = mutableSetOf<PolygonMetadata>()
    private val stopMarkers = mutableSetOf<StopMetadata>()
    private val lineSet = mutableSetOf<LineMetadata>()


    // Pin visibility
    private val pinVisible = ObservableField<Boolean>(false)
    val pinVisibleObservable: ObservableField<Boolean>
        get() {
            return pinVisible
        }

    private val mapPaddingLive = ObservableField<MapPadding>()
    val mapPaddingObservable: ObservableField<MapPadding>
        get() = mapPaddingLive

    /**
     * The map is mutated in place, so every change must be followed by markers.notifyChange() for
     * observers to redraw.
     */
    private val markers = ObservableField<MutableMap<Int, BookingMarkerMetadata>>(mutableMapOf())

    val markersObservable: ObservableField<MutableMap<Int, BookingMarkerMetadata>>
        get() = markers

    /**
     * Holds whichever area set publishOverlays last published, dropoff areas included.
     */
    private val pickupAreasLive: ObservableField<Set<PolygonMetadata>> = ObservableField(mutableSetOf())

    val pickupAreasObservable: ObservableField<Set<PolygonMetadata>>
        get() = pickupAreasLive


    private val stopMarkersLive: ObservableField<Set<StopMetadata>> = ObservableField(mutableSetOf())

    val stopMarkersObservable: ObservableField<Set<StopMetadata>>
        get() = stopMarkersLive

    private val lineSetLive: ObservableField<Set<LineMetadata>> = ObservableField(mutableSetOf())
    val lineSetObservable: ObservableField<Set<LineMetadata>>
        get() = lineSetLive

    /**
     * Camera commands for the view, set from mapEvents, the zoom timer, handleNewBookingState and
     * moveCameraToMarker.
     */
    private val cameraBounds: ObservableField<CameraCommand> = ObservableField()
    val cameraBoundsObservable: ObservableField<CameraCommand>
        get() = cameraBounds

    val currentMarkerIndex: Int
        get() = markerIndex

    /**
     * Id of the tapped stop, set from a marker's tag in onMarkerClick and cleared by onCameraIdle.
     */
    private val selectedStopId = ObservableField<String>()
    val selectedStopIdObservable: ObservableField<String>
        get() = selectedStopId


    // ------------------------------------------------------------------------------------------------------

    fun onViewStarted() {

        // Repeat calls while started return here, which avoids registering every callback twice.
        if (isStarted) return
        isStarted = true

        // Start subscriptions
        locationSubscription = bookingViewModel.mapPaddings.observeField(true) { mapPaddings ->
            mapPadding = mapPaddings
            // Reapplies the bottom padding of the current step over the new cached padding.
            applyBottomPadding(bookingState)
        }
        // Seeds the cache with the current value, or an empty MapPadding when none is set.
        mapPadding = bookingViewModel.mapPaddings.get() ?: MapPadding()
        pickupSubscription = bookingViewModel.pickupPinLatLng.observeField { location ->
            if (isDropoffActive()) return@observeField
            location ?: return@observeField

            // An existing marker is only moved, keeping its style and visibility.
            val pickupMarker = findPickupMarker()
            if (pickupMarker == null) {
                placePickupMarker(location)
            } else {
                pickupMarker.location = location
            }
            markers.notifyChange()
            if (bookingState == BookingTarget.PICKUP) {
                moveCameraToMarker(false)
            }
            // Consumes the pin: resetting to null fires this callback again, and the null check
            // above ends that call.
            bookingViewModel.pickupPinLatLng.set(null)
        }
        dropoffSubscription = bookingViewModel.dropoffPinLatLng.observeField { location ->
            if (isDropoffActive()) return@observeField
            location ?: return@observeField

            val dropoffMarker = findDropoffMarker()
            if (dropoffMarker == null) {
                placeDropoffMarker(location)
            } else {
                dropoffMarker.location = location
            }
            markers.notifyChange()
            if (bookingState == BookingTarget.DROPOFF) {
                moveCameraToMarker(false)
            }
            bookingViewModel.dropoffPinLatLng.set(null)
        }
        // Out of the service area both markers go back to their default pin styles; back inside,
        // only the current marker does.
        zoomSubscription = bookingViewModel.outOfServiceArea.observeField { outOfServiceArea ->
            if (isDropoffActive()) return@observeField
            val markers = markers.get()
            if (outOfServiceArea) {
                // Collects both restyles so observers get one notifyChange at most.
                var hasChanged = false
                findPickupMarker()?.let {
                    if (it.markerStyle != MarkerStyle.originPin) {
                        it.markerStyle = MarkerStyle.originPin
                        hasChanged = true
                    }
                }
                findDropoffMarker()?.let {
                    if (it.markerStyle != MarkerStyle.destinationPin) {
                        it.markerStyle = MarkerStyle.destinationPin
                        hasChanged = true
                    }
                }
                if (hasChanged) this.markers.notifyChange()
            } else {
                markers?.let {
                    // Only the current marker returns to its own pin style when back in the service area.
                    it[markerIndex]?.let { marker ->
                        val style = if (markerIndex == 1) MarkerStyle.destinationPin else MarkerStyle.originPin
                        // Skips the notification when the style already matches.
                        if (marker.markerStyle != style) {
                            marker.markerStyle = style
                            this.markers.notifyChange()
                        }
                    }
                }
            }
        }
        pickupCollectionSubscription = bookingViewModel.pickupFeatures.observeField { fc ->

            if (fc == null) {
                // Missing pickup features clear every marker, the dropoff one too.
                markers.get()?.clear()
                markers.notifyChange()
            }
            featureCollection = fc
            // Recomputes areas, stops and lines, then reruns the step so camera and overlays
            // follow the new features.
            updateServiceAreas(fc, pickupAreas, BookingTarget.PICKUP)
            updateStopMarkers(fc, stopMarkers)
            updateLineSet(fc, lineSet)
            handleNewBookingState(bookingState)
        }
        dropoffCollectionSubscription = bookingViewModel.dropoffFeatures.observeField { fc ->
            if (fc == null) {
                // Missing dropoff features remove only the dropoff marker at key 1.
                removeMarkerAt(1)
                markers.notifyChange()
            }
            dropoffFeatureCollection = fc
            updateServiceAreas(fc, dropoffAreas, BookingTarget.DROPOFF)
            handleNewBookingState(bookingState)
        }

        // Map events pass straight through as camera commands.
        mapEventsSubscription = bookingViewModel.mapEvents.observeField(true) {
            "cameraMoveRequest.subscribeForChange. $it".e()
            cameraBounds.set(it)
        }

        bookingStateSubscription = bookingViewModel.bookingState.observeField(true) {
            // Cancels a zoom scheduled for the previous step before the new step is handled, so it
            // cannot fire on the wrong marker.
            cancelZoomTimer()
            handleNewBookingState(it)
        }
        indicatorSubscription = bookingViewModel.dateText.observeField(false) {
            // Same date text repeats nothing.
            if (indicator == it) return@observeField
            indicator = it
            updateLineSet(featureCollection, lineSet)
            updateStopMarkers(featureCollection, stopMarkers)
            // Republishes with the currently shown area set, so a pickup or dropoff area view
            // stays as it was while stops and lines change.
            publishOverlays(pickupAreasLive.get() ?: pickupAreas, stopMarkers, lineSet)
        }

        // Any route prompt emission reruns the current step.
        viewStateSubscription = bookingViewModel.enterpriseRoutePrompt.subscribe {
            handleNewBookingState(bookingState)
        }
    }

    /**
     * Stops local subscriptions from the booking view model
     */
    fun onViewStopped() {
        if (!isStarted) return
        isStarted = false

        locationSubscription?.let {
            bookingViewModel.mapPaddings.removeOnPropertyChangedCallback(it)
            locationSubscription = null
        }
        bookingStateSubscription?.let {
            bookingViewModel.bookingState.removeOnPropertyChangedCallback(it)
            bookingStateSubscription = null
        }
        pickupSubscription?.let {
            bookingViewModel.pickupPinLatLng.removeOnPropertyChangedCallback(it)
            pickupSubscription = null
        }
        dropoffSubscription?.let {
            bookingViewModel.dropoffPinLatLng.removeOnPropertyChangedCallback(it)
            dropoffSubscription = null
        }
        zoomSubscription?.let {
            bookingViewModel.outOfServiceArea.removeOnPropertyChangedCallback(it)
            zoomSubscription = null
        }
        pickupCollectionSubscription?.let {
            bookingViewModel.pickupFeatures.removeOnPropertyChangedCallback(it)
            pickupCollectionSubscription = null
        }
        dropoffCollectionSubscription?.let {
            bookingViewModel.dropoffFeatures.removeOnPropertyChangedCallback(it)
            dropoffCollectionSubscription = null
        }
        indicatorSubscription?.let {
            bookingViewModel.dateText.removeOnPropertyChangedCallback(it)
            indicatorSubscription = null
        }
        mapEventsSubscription?.let {
            bookingViewModel.mapEvents.removeOnPropertyChangedCallback(it)
            mapEventsSubscription = null
        }
        // Only disposed, not reset; onViewStarted assigns a fresh subscription next time.
        viewStateSubscription.dispose()
        // A zoom still pending would otherwise set a camera command after the view stopped.
        cancelZoomTimer()
    }

    fun onMapReady() {
        // Handling was skipped while the map was not ready, so the current step is rerun once now.
        if (isMapReady) return
        isMapReady = true
        handleNewBookingState(bookingState)
    }

    fun updateCurrentMarker(position: LatLng) {
        "updateCurrentMarkerPosition".l()
        // Changes the stored position of the marker at markerIndex without firing
        // markers.notifyChange(); nothing happens when no marker has that key.
        markers.get()?.let {
            it[markerIndex]?.location = position
        }
    }

    fun onCameraMove(isGesture: Boolean, position: LatLng) {
        // Gesture moves enable the next onCameraIdle; programmatic moves disable it.
        cameraIdleEnabled = !isGesture
        if (isGesture) {
            bookingViewModel.onUserInteraction(MapEvent.MAP_DRAGGED)
        }
        // Remembered so onCameraIdle can tell whether the camera settled where the last move
        // reported.
        pendingCameraTarget = position
    }

    fun onCameraIdle(cameraTarget: LatLng) {
        "onCameraIdle".l()
        // Example: an animation started by a camera command reports isGesture false, so its idle
        // event stops here.
        if (cameraIdleEnabled || isDropoffActive()) return
        bookingViewModel.onCameraIdle(cameraTarget)

        // When the camera settles away from the last reported move, the tapped stop selection is
        // dropped.
        if (pendingCameraTarget != cameraTarget) {
            selectedStopId.set(null)
        }
        pendingCameraTarget = null
    }

    fun onMapTouched() {
        bookingViewModel.onUserInteraction(MapEvent.MAP_TOUCHED)
    }

    fun onMarkerClick(marker: com.google.android.gms.maps.model.Marker): Boolean {

        // The tapped marker's position and title become the selected address.
        val location = ChariotLocation(
                marker.position.latitude,
                marker.position.longitude,
                marker.title
        )

        bookingViewModel.onAddressSelected(location)

        // Only markers tagged with a MarkerTint mark a stop as selected.
        when (val data = marker.tag) {
            is MarkerStyle.MarkerTint -> selectedStopId.set(data.id)
        }

        // The analytics event depends on the step being edited; other steps track nothing.
        when (bookingState) {
            BookingTarget.PICKUP -> analytics.track(inputMethodEvent(
                    EventName.ENTER_PICKUP,
                    PropertyValue.MAP_VIEW_TAPPED_ON_STOP
            ))
            BookingTarget.DROPOFF -> analytics.track(inputMethodEvent(
                    EventName.ENTER_DROPOFF,
                    PropertyValue.MAP_VIEW_TAPPED_ON_STOP
            ))
            else -> {}
        }

        // Always reports the click as handled.
        return true
    }

    private fun startZoomTimer() {
        // Only one delayed zoom can be pending; a new one replaces the old.
        cancelZoomTimer()

        // markerIndex is read when the task runs, not when it is scheduled, so the zoom goes to
        // whatever marker is current after the delay.
        zoomTimer = delayedZoomScheduler.scheduleDirect({
            val nextCommand = CameraCommand.AnimateToMarker(markerIndex, true)
            cameraBounds.set(nextCommand)
        }, zoomDelaySeconds, TimeUnit.SECONDS)
    }

    private fun updateStopMarkers(featureCollection: FeatureCollection?,
                                  stopMarkerSet: MutableSet<StopMetadata>) {
        // No features, or no enterprise stops, empties the set so no stale stops stay drawn.
        if (featureCollection == null || featureCollection.hasNoEnterpriseStops()) {
            if (stopMarkerSet.isNotEmpty()) {
                stopMarkerSet.clear()
            }
            return
        }

        // With no date text yet, the set is left unchanged.
        val dateIndicator = indicator ?: return

        // Keeps points matching the date text and drops any without a position or id.
        val newSet = featureCollection.points?.filter {
            it.matchesIndicator(dateIndicator)
        }?.mapNotNull {
            it.latLng()?.let { latLng ->
                val id = it.id ?: return@let null
                StopMetadata(
                        id = id,
                        center = latLng,
                        title = it.title,
                        colorString = it.colorString
                )
            }
        }?.toSet() ?: return

        // Equal sets leave the working set untouched.
        if (stopMarkerSet == newSet) return
        stopMarkerSet.clear()
        stopMarkerSet.addAll(newSet)
    }

    private fun updateLineSet(featureCollection: FeatureCollection?, lineMetaSet: MutableSet<LineMetadata>) {

        // Example: with date text set and no line matching it, the set is cleared; with no date
        // text, it falls through and the return below leaves it unchanged.
        if (featureCollection == null || (indicator?.let { !featureCollection.hasEnterpriseLineWithIndicator(it) } == true)) {
            if (lineMetaSet.isNotEmpty()) {
                lineMetaSet.clear()
            }
            return
        }

        val indicator = indicator ?: return
        val newSet = featureCollection.lineStrings?.filter {
            it.matchesIndicator(indicator)
        }?.map {
            // An unparseable color string becomes 0, which is Color.TRANSPARENT.
            val color = try {
                Color.parseColor(it.colorString)
            } catch (e: Exception) {
                e.M()
                0
            }
            // Passes the dimension resource id, not a resolved size.
            val width = R.dimen.booking_map_line_width
            LineMetadata(it.latLngs(), it.id, 1, width, color)
        }?.toSet() ?: return
        if (lineMetaSet == newSet) return
        lineMetaSet.clear()
        lineMetaSet.addAll(newSet)

    }

    private fun updateServiceAreas(featureCollection: FeatureCollection?,
                                   polygonDataSet: MutableSet<PolygonMetadata>,
                                   bookingTarget: BookingTarget) {
        // Must ensure no polygons are left over from the map if none exist
        if (featureCollection == null || featureCollection.hasNoPolygons()) {
            if (polygonDataSet.isNotEmpty()) {
                polygonDataSet.clear()
            }
            return
        }

        // Every polygon of the collection becomes one styled polygon entry.
        val polygons: Set<Polygon> = featureCollection.allPolygons()
        // Only draw if the polygon is new
        val newPolygonSet = polygons.map {
            return@map PolygonMetadata(
                    latLngs = it.latLngs(),
                    strokeWidth = R.dimen.booking_map_border_width,
                    strokeColor = when (bookingTarget) {
                        BookingTarget.DROPOFF -> R.color.dropoff_area_border_color
                        else -> R.color.service_area_border_color
                    },
                    strokeJointType = 2,
                    fillColor = when (bookingTarget) {
                        BookingTarget.DROPOFF -> R.color.dropoff_area_fill_color
                        else -> R.color.service_area_fill_color
                    }
            )
        }.toSet()
        // Equal sets leave the drawn polygons untouched.
        if (polygonDataSet == newPolygonSet) return
        polygonDataSet.clear()
        polygonDataSet.addAll(newPolygonSet)
    }

    // Prefers the already selected location's position over the given one
    private fun moveToLocation(atCurrentLocation: Boolean, latLng: LatLng) {
        // atCurrentLocation true means the pickup marker and selection, false the dropoff ones.
        val selection = if (atCurrentLocation) {
            bookingViewModel.pickupSelection
        } else {
            bookingViewModel.dropoffSelection
        }
        val existingLocation = selection.location
        // An existing selection's position wins over the passed position.
        val targetLatLng = existingLocation?.latLng ?: latLng
        val isSameLocation = existingLocation?.latLng == targetLatLng
        // The existing location, with its title, is reused when it lies at the target; otherwise a
        // new untitled location is built.
        val currentLocation = existingLocation.takeIf {
            isSameLocation
        } ?: ChariotLocation(
                targetLatLng.latitude,
                targetLatLng.longitude,
                null
        )
        if (atCurrentLocation) {
            placePickupMarker(targetLatLng)
        } else {
            placeDropoffMarker(targetLatLng)
        }

        // Reports the location as picked even when it is the existing selection.
        bookingViewModel.onLocationPicked(currentLocation)
    }

    private fun buildCameraRequestForCollection(featureCollection: FeatureCollection,
                                                animateMarker: Boolean,
                                                useSmashCut: Boolean,
                                                animateCamera: Boolean): CameraCommand? {
        // Bounds depend on animateMarker; the center prefers the city center (only when
        // animateMarker is true), then the bounds center, then the default location.
        val bounds = featureCollection.boundingBox(animateMarker)
        val cityCenter = if (animateMarker) featureCollection.cityCenter else null
        val center = cityCenter ?: bounds?.center ?: featureCollection.defaultLocation()
        return buildCameraRequest(bounds, center, animateMarker, useSmashCut, animateCamera)
    }

    private fun buildCameraRequest(bounds: LatLngBounds?,
                                   center: LatLng?,
                                   animateMarker: Boolean,
                                   useSmashCut: Boolean,
                                   animateCamera: Boolean,
                                   mirrorCorner: Boolean = false): CameraCommand? {
        // Without a center nothing is placed and no command is returned.
        val dropoffCenter = center ?: run {
            "center is null".f();
            return null
        }

        if (animateMarker || animateCamera) {
            // Side effect: places the pickup marker when animateMarker is true, otherwise the
            // dropoff marker, and reports it as picked.
            moveToLocation(animateMarker, dropoffCenter)
            if (animateMarker) {
                // Zooms to the just placed marker after the configured delay.
                startZoomTimer()
            }
        }

        var cameraRequest: CameraCommand? = null
        // A command is built only when animateCamera is true: bounds give a move (useSmashCut) or
        // an animation to the bounds, no bounds give an animation to the center.
        if (animateCamera) {
            bounds?.let {
                "processBounds. useSmashCut: $useSmashCut".e()
                val finalBounds = if (mirrorCorner) {
                    // Extends the bounds around the center when mirrorCorner is set.
                    it.includeMirroredCorners(dropoffCenter)
                } else {
                    it
                }
                cameraRequest = if (useSmashCut) {
                    CameraCommand.MoveToLatLngBounds(finalBounds)
                } else {
                    CameraCommand.AnimateToLatLngBounds(finalBounds)
                }
            } ?: run {
                cameraRequest = CameraCommand.AnimateToSingleLatLng(dropoffCenter)
            }
        }
        return cameraRequest
    }

    private fun handleNewBookingState(target: BookingTarget) {
        "handleNewBookingState. $target".l()

        // Both the map and the view must be ready; onMapReady and onViewStarted rerun this once
        // they are.
        if (!isMapReady || !isStarted) return

        // The marker edited in this step becomes current.
        markerIndex = target.ordinal
        var cameraRequest: CameraCommand? = null

        when (target) {
            BookingTarget.PICKUP -> {
                // The pickup step never keeps a dropoff marker.
                removeMarkerAt(1)
                val pickupMarker = findPickupMarker()
                val dropoffMarker = findDropoffMarker()

                // True when a pickup address was already chosen, which skips placing a pin at the
                // map pickup position.
                val hasPickedSomewhere = bookingViewModel.pickupLocation.get()?.latLng != null

                // Marker has already shown (and it's already in the map).
                if (pickupMarker != null) {
                    // The marker already exists, so the camera only returns to it.
                    cameraRequest = CameraCommand.AnimateToMarker(markerIndex)
                } else if (!hasPickedSomewhere) {

                    // Create pickup request (built off of city center or location)
                    featureCollection?.let {
                        // With animateMarker true this also places the pickup marker at the
                        // center, reports it as picked and starts the zoom timer.
                        cameraRequest = buildCameraRequestForCollection(it, true, true, true)
                    }

                    val mapPickupLatLng = bookingViewModel.mapPickupLatLng.get()

                    // The map pickup position is not known yet, so the first value to arrive is
                    // handled later, once.
                    if (mapPickupLatLng == null) {
                        bookingViewModel.mapPickupLatLng.observeFieldOnce {
                            val defaultLocation = featureCollection?.defaultLocation()
                            // Only within 160934 meters (100 miles) of the default location
                            if (defaultLocation != null && it.distanceBetween(defaultLocation) < 160934.0) {
                                placePickupMarker(it)
                                this.markers.notifyChange()

                                val location = ChariotLocation(
                                        it.latitude,
                                        it.longitude,
                                        null
                                )
                                bookingViewModel.onLocationPicked(location)
                                // Replaces the collection framing with a pin zoom onto the new
                                // marker.
                                moveCameraToMarker(true)
                            }
                        }
                    } else {
                        val defaultLocation = featureCollection?.defaultLocation()
                        // Same distance check as above, done now because the position is already
                        // known.
                        if (defaultLocation != null && mapPickupLatLng.distanceBetween(defaultLocation) < 160934.0) {
                            placePickupMarker(mapPickupLatLng)

                            val location = ChariotLocation(
                                    mapPickupLatLng.latitude,
                                    mapPickupLatLng.longitude,
                                    null
                            )
                            bookingViewModel.onLocationPicked(location)
                            // Overrides the collection framing with a pin zoom.
                            cameraRequest = CameraCommand.AnimateToMarker(markerIndex, true)
                        }
                    }


                }
                if (dropoffMarker != null) {
                    dropoffMarker.isVisible = false
                }
                // Turn pickup marker on now that we know we will be in pickup state and have a marker
                pickupMarker?.isVisible = true

                // Shows the pickup areas with the current stops and lines.
                showPickupOverlays()
            }
            BookingTarget.DROPOFF -> {
                val pickupMarker = findPickupMarker()
                val dropoffMarker = findDropoffMarker()

                // How the dropoff step is framed depends on where the booking flow began.
                when (bookingViewModel.flowOrigin) {

                    BookingSource.FROM_PICKUP -> {

                        val user = bookingViewModel.user.get()

                        // Route riders with stops get every stop framed; with animateMarker false,
                        // buildCameraRequest places the dropoff marker at the bounds center unless
                        // a dropoff selection exists.
                        if (user?.hasAnyEnterpriseRouteAccess() == true  && stopMarkers.size > 0){
                            val bounds = computeStopBounds()
                            cameraRequest = buildCameraRequest(bounds, bounds.center, false, true, true)
                            showDropoffOverlays()
                        } else if ( dropoffMarker != null && bookingState.isAfter(BookingTarget.DROPOFF)) {
                            // Always place the dropoff marker back on if returning to dropoff step
                            placeDropoffMarker(dropoffMarker.location, dropoffMarker)

                            // Pin zoom back onto the restored dropoff marker.
                            cameraRequest = CameraCommand.AnimateToMarker(markerIndex, true)
                            showDropoffOverlays()
                        } else {
                            // Falls back to the pickup features; without dropoff features
                            // animateCamera is false, so buildCameraRequest places nothing and
                            // returns null.
                            val collection = dropoffFeatureCollection ?: featureCollection
                            collection?.let {
                                cameraRequest = buildCameraRequestForCollection(it,
                                        false,
                                        true,
                                        dropoffFeatureCollection != null)
                            }
                            if (dropoffFeatureCollection != null) showDropoffOverlays()
                        }
                    }

                    BookingSource.FROM_BOOK_NOW, BookingSource.FROM_ADDRESS_SEARCH ->{
                        val pickupLocation = bookingViewModel.pickupSelection.location
                        val dropoffLocation = bookingViewModel.dropoffSelection.location

                        // Frames the pickup and dropoff selections only when both exist.
                        val bounds =if(pickupLocation!= null && dropoffLocation!= null ) buildBounds(
                            pickupLocation.latLng,
                            dropoffLocation.latLng
                        ) else null

                        if(bounds!= null)
                           // With animateCamera true this also places the dropoff marker at the
                           // dropoff selection, and mirrorCorner widens the bounds around it.
                           cameraRequest = buildCameraRequest(bounds, dropoffLocation?.latLng,false, false,true, true)

                        showDropoffOverlays()
                    }
                }

                // Turn dropoff on now that we know we will be in dropoff state and might have marker
                dropoffMarker?.isVisible = true
                // Both markers stay visible during the dropoff step.
                pickupMarker?.isVisible = true
            }
            else -> "$TAG: handleBookingState:$target was unexpected".m()
        }

        // Padding follows the step being entered.
        applyBottomPadding(target)

        // Refresh the map
        markers.notifyChange()

        // Notify the map of the change
        cameraRequest?.let {
            "handleNewBookingState. cameraBounds.set: $it".e()
            // Only a step that produced a command moves the camera.
            cameraBounds.set(it)
        }

        // Written last so every branch above could read the previous step.
        bookingState = target
    }

    private fun showPickupOverlays() {
        publishOverlays(pickupAreas, stopMarkers, lineSet)
    }

    private fun showDropoffOverlays() {
        publishOverlays(dropoffAreas, stopMarkers, lineSet)
    }

    private fun publishOverlays(polygons: Set<PolygonMetadata>,
                                stops: Set<StopMetadata>,
                                lines: Set<LineMetadata>) {
        // Each field gets a copy so later in-place edits of the working sets never change a
        // published value; equal values skip the notification.
        if (pickupAreasLive.get() != polygons) pickupAreasLive.set(polygons.toSet())
        if (stopMarkersLive.get() != stops) stopMarkersLive.set(stops.toSet())
        if (lineSetLive.get() != lines) lineSetLive.set(lines.toSet())
    }

    /**
     * The default builds a fresh marker; passing an existing one keeps it as is, and either way
     * setMarker makes its key current.
     */
    private fun placePickupMarker(position: LatLng, marker: BookingMarkerMetadata = createPickupMarker(position)) = setMarker(0, marker)
    private fun placeDropoffMarker(position: LatLng, marker: BookingMarkerMetadata = createDropoffMarker(position)) = setMarker(1, marker)

    private fun createPickupMarker(position: LatLng) = BookingMarkerMetadata(MarkerStyle.originPin, position)
    private fun createDropoffMarker(position: LatLng) = BookingMarkerMetadata(MarkerStyle.destinationPin, position)

    private fun removeMarkerAt(index: Int) {
        markers.get()?.let {
            it.remove(index)
        }
    }

    /**
     * Placing a marker also makes it current, which moveCameraToMarker and the zoom timer rely on.
     */
    private fun setMarker(key: Int, marker: BookingMarkerMetadata) {
        markerIndex = key
        markers.get()?.let {
            it[key] = marker
        }
    }

    private fun moveCameraToMarker(usePinZoom: Boolean) {
        "moveCameraToCurrentMarker. usePinZoom: $usePinZoom".e()
        cameraBounds.set(CameraCommand.AnimateToMarker(markerIndex, usePinZoom))
    }

    private fun applyBottomPadding(target: BookingTarget) {
        // The cached padding is left as delivered, and only the published object gets the bottom
        // value.
        val paddings = MapPadding(mapPadding)
        when (target) {
            BookingTarget.PICKUP ->
                paddings.bottom = pickupBottomPadding
            BookingTarget.DROPOFF ->
                paddings.bottom = dropoffBottomPadding
            else ->
                paddings.bottom = defaultBottomPadding
        }
        mapPaddingLive.set(paddings)
    }

    // MARK: - Utils

    private fun findPickupMarker(): BookingMarkerMetadata? {
        // Key 0 holds the pickup marker.
        return markers.get()?.get(0)
    }

    private fun findDropoffMarker(): BookingMarkerMetadata? {
        // Key 1 holds the dropoff marker.
        return markers.get()?.get(1)
    }

    private fun isDropoffActive(): Boolean {
        // True once the flow is past DROPOFF; pin and feature-driven marker changes are ignored
        // then.
        return bookingState.isAfter(BookingTarget.DROPOFF)
    }

    private fun cancelZoomTimer() {
        zoomTimer?.let {
            it.dispose()
            zoomTimer = null
        }
    }

    /**
     * LatLngBounds.Builder.build() throws when no point was included, so callers must have at
     * least one stop.
     */
    private fun computeStopBounds(): LatLngBounds {
        val builder = LatLngBounds.builder()

        stopMarkers.map {
            it.center
        }.forEach {
            builder.include(it)
        }

        return builder.build()
    }

    /**
     * Smallest bounds holding both points, used to frame the whole trip.
     */
    private fun buildBounds(pickupPoint: LatLng, dropoffPoint: LatLng): LatLngBounds {
        val builder = LatLngBounds.builder()
            builder.include(pickupPoint)
            builder.include(dropoffPoint)
        return builder.build()
    }


}
