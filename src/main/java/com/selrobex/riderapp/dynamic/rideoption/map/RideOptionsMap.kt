/*
 * Draws chariots as flat, heading-rotated markers, plus point markers and polylines, and keeps one
 * chariot highlighted in step with a ride option ID. Setters called before the GoogleMap exists
 * store their input as pending, and onMapReady replays it before attaching the tap and info-window
 * handlers. Each setter removes what it drew before, redraws, then refits the camera to the
 * markers, the line points and the selected chariot. Selection runs both ways: setting
 * selectedRideOptionId highlights the matching chariot and opens its window, while tapping a
 * chariot sets the ID and calls onSelectedRideOptionIdChangeListener.
 */
package com.selrobex.riderapp.dynamic.rideoption.map

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.drawableToBitmap
import com.selrobex.riderapp.dynamic.enums.getBitmapSize
import com.selrobex.riderapp.dynamic.enums.getDimension2
import com.selrobex.riderapp.dynamic.enums.getLayoutInflater
import com.selrobex.riderapp.dynamic.enums.measureView
import com.selrobex.riderapp.dynamic.enums.millisToSeconds
import com.selrobex.riderapp.dynamic.enums.minutesUntil
import com.selrobex.riderapp.dynamic.map.MarkerMetadata
import com.selrobex.riderapp.dynamic.map.PopupPositioner
import com.selrobex.riderapp.dynamic.map.RiderMapView
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsOutcome
import com.selrobex.riderapp.dynamic.rideoption.time.Chariot
import com.selrobex.riderapp.dynamic.util.LineMetadata
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * The map shown as part of the ride options.
 */
class RideOptionsMap @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RiderMapView(context, attributeSet, defStyle) {

    /**
     * The highlighted chariot marker, drawn at alpha 1 while other chariots stay at 0.5; it is
     * reset whenever chariots are redrawn.
     */
    private var selectedMarker: Marker? = null

    /**
     * The ID of the selected ride option.
     */
    var selectedRideOptionId: Long? = null
        set(value) {
            timber.log.Timber.d("selectedRideOptionId. $field")
            // An equal value returns early, so setting the same ID again neither re-highlights nor
            // re-opens the info window.
            if (field == value) return
            field = value
            // This only updates the markers; the change listener is not called from here.
            selectRideOptionMarker()
        }

    /**
     * Called only after a chariot tap, not when selectedRideOptionId is assigned from outside.
     */
    var onSelectedRideOptionIdChangeListener: () -> Unit = {}

    /**
     * Null means the last value was already drawn. The initial empty sets are replayed on ready,
     * which clears nothing and leaves the camera alone.
     */
    private var pendingChariots: Set<Chariot>? = emptySet()
    private var pendingMarkers: Set<MarkerMetadata>? = emptySet()
    private var pendingLines: Set<LineMetadata>? = emptySet()
    private val chariotMarkers = HashSet<Marker>()
    private val markers = HashSet<Marker>()
    /**
     * Maps Marker.id back to its Chariot, so taps and info windows can find the ride option behind
     * a marker.
     */
    private val chariotsByMarkerId = HashMap<String, Chariot>()
    /**
     * Every point of the current lines, used with the markers to fit the camera.
     */
    private val boundsPoints = HashSet<LatLng>()
    private val polylines = HashSet<Polyline>()
    private val padding: Int = context.resources.getDimensionPixelSize(R.dimen.map_chariot_popup_padding)

    override fun onMapReady(readyGoogleMap: GoogleMap) {
        super.onMapReady(readyGoogleMap)
        timber.log.Timber.d("onMapReady")
        isMyLocationEnabled = true
      // Replays the chariots, markers and lines that were set before the map existed.
      pendingChariots?.let { chariots -> setChariots(chariots) }
      pendingMarkers?.let { markers -> setMarkers(markers) }
      pendingLines?.let { lines -> setLines(lines) }
      // The tap and window handlers both look chariots up in chariotsByMarkerId, which the replay
      // above has just filled.
      attachMarkerClickListener()
      attachInfoWindowAdapter()
    }

    private fun attachMarkerClickListener() {
        googleMap?.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                timber.log.Timber.d("OnMarkerClick: $marker")
                return when {
                    // Only chariot markers are handled. Returning false in every branch keeps the
                    // map's default tap behaviour, which centres the marker and opens its info
                    // window.
                    marker.id in chariotsByMarkerId -> {
                        // Tapping the chariot that is already highlighted skips reselection and
                        // the listener call.
                        if (selectedMarker == marker) return false
                      setSelectedChariotMarker(marker)
                      val chariot = chariotsByMarkerId[marker.id]
                        // A chariot without a ride option ID stores -1. For example, a tap on a
                        // chariot with ride option 9 highlights it, then the setter finds the
                        // first chariot marker with ID 9, highlights that one and shows its
                        // window, and only then is the listener notified.
                        selectedRideOptionId = chariot?.rideOptionId ?: -1
                        onSelectedRideOptionIdChangeListener()
                        false
                    }
                    else -> false
                }
            }
        })
    }


    /**
     * If no chariot carries the selected ID, the current highlight is left as it is.
     */
    private fun selectRideOptionMarker() {
        // Find the Marker to be selected.
        val markerToSelect = chariotMarkers.find { marker ->
            chariotsByMarkerId[marker.id]?.rideOptionId == selectedRideOptionId
        }

        markerToSelect?.let { marker ->
            setSelectedChariotMarker(marker)
            marker.showInfoWindow()
        }
    }

    /**
     * The old marker drops back to the 0.5 alpha that new chariots get; passing null only dims it.
     */
    private fun setSelectedChariotMarker(marker: Marker?) {
        selectedMarker?.alpha = 0.5f
        selectedMarker = marker
        selectedMarker?.alpha = 1f
    }


    private fun attachInfoWindowAdapter() {
        googleMap?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? {
                // Non-chariot markers get null here and null from getInfoContents, so the map
                // shows its default window for them.
                val chariot = chariotsByMarkerId[marker.id]
                return if (chariot != null) {
                    createChariotInfoView(chariot)
                } else {
                    null
                }
            }

            override fun getInfoContents(marker: Marker): View? { return null }
        })
    }

    /**
     * Inflated anew on each call, so the ETA is computed from the clock at that moment.
     */
    private fun createChariotInfoView(chariot: Chariot): View {
        val chariotInfoView = context.getLayoutInflater().inflate(R.layout.rideoptions_chariot_infoview, this, false)
        val etaTitle: TextView = chariotInfoView.findViewById(R.id.etaTitle)
        val currentTime = clock.currentTimeMillis()
        val interval = org.joda.time.DateTime(currentTime, clock.defaultTimeZone)
        // The pickup time in seconds goes through minutesUntil against the current time in the
        // clock's default zone. A chariot with no etaPickup gets empty text.
        val eta = chariot.etaPickup?.let { etaPickup -> etaPickup.millis.millisToSeconds().minutesUntil(interval) }
        etaTitle.text = eta?.toString().orEmpty()

        val chariotId:TextView = chariotInfoView.findViewById(R.id.chariotId)
        chariotId.text = context.getString(R.string.rideoptions_chariot_id, chariot.chariotId)

        val onClickListener: View.OnClickListener? = null
        chariotInfoView.setOnClickListener(onClickListener)
        return chariotInfoView
    }

    /**
     * Adds the chariots markers to [googleMap] or, if not initialized yet, keeps them as pending.
     *
     * @param chariots the list of chariots to set the markers to
     */
    fun setChariots(chariots: Set<Chariot>) {
        when (googleMap) {
            null -> pendingChariots = chariots
            else -> {
                // Marks the chariots as drawn, so onMapReady will not replay them.
                pendingChariots = null
                // Clearing also forgets selectedMarker, and selectRideOptionMarker below restores
                // the highlight from selectedRideOptionId on the new markers.
                clearChariotMarkers()
                chariots.forEach { chariot ->
                    val chariotMarker = addChariotMarker(googleMap!!, chariot, alpha = 0.5f)
                    chariotMarkers.add(chariotMarker)
                    chariotsByMarkerId[chariotMarker.id] = chariot
                }
                selectRideOptionMarker()
                fitCameraToBounds()
            }
        }
    }

    /**
     * Centre anchor plus flat rotation make the icon turn with the chariot's heading on the map.
     */
    private fun addChariotMarker(map: GoogleMap, chariot: Chariot, alpha: Float): Marker {
        val bitmap = context.drawableToBitmap(R.drawable.ic_chariot_marker)
        val option = MarkerOptions()
            .position(chariot.latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .rotation(chariot.heading)
            .alpha(alpha)
            .anchor(0.5f, 0.5f)
            .flat(true)

        // The info view is inflated here only to measure it; its size and the heading decide where
        // the popup sits beside the rotated icon.
        val chariotInfoView = createChariotInfoView(chariot)
        val infoOffset: PointF = PopupPositioner.computePopupOffset(
            markerSize = bitmap.getBitmapSize(),
            popupSize = chariotInfoView.measureView(),
            popupOffset = 0,
            relativeAngle = chariot.heading)
        return map.addMarker(option).apply { setInfoWindowAnchor(infoOffset.x, infoOffset.y) }
    }

    /**
     * Adds the markers to the map or, if the map is not initialized yet, keeps them to set them
     * when [onMapReady] is called.
     * @param markers the markers to show
     */
    fun setMarkers(markers: Set<MarkerMetadata>) {
        when (googleMap) {
            null -> pendingMarkers = markers
            else -> {
                pendingMarkers = null
                clearMarkers()
                markers.forEach { markerMetadata ->
                  val markerOption = addMarker(markerMetadata.markerStyle, markerMetadata.latLng, googleMap!!, titleParam = markerMetadata.withResolvedTitle(context).title)
                    this.markers.add(markerOption)
                }
                fitCameraToBounds()
            }
        }
    }

    /**
     * selectedRideOptionId is kept, so a later setChariots can re-highlight the same ride option.
     */
    private fun clearChariotMarkers() {
        selectedMarker = null
        chariotsByMarkerId.clear()
        chariotMarkers.forEach { marker -> marker.remove() }
        this.chariotMarkers.clear()
    }

    private fun clearMarkers() {
        markers.forEach { marker -> marker.remove() }
        this.markers.clear()
    }

    fun setLines(lines: Set<LineMetadata>) {
        when (googleMap) {
            null -> pendingLines = lines
            else -> {
                pendingLines = null
                clearLines()
                for (lineMetadata in lines) {
                    // Line points build up here and are emptied only by clearLines, so each
                    // setLines call replaces the previous points.
                    boundsPoints += lineMetadata.latLngs
                    val polylineOptions = PolylineOptions()
                        .width(resources.getDimension(lineMetadata.strokeWidth))
                        .color(lineMetadata.resolveColor(context).color)
                        .jointType(lineMetadata.strokeJointType)
                        .pattern(lineMetadata.pattern)
                        .addAll(lineMetadata.latLngs)
                    val polyline = googleMap!!.addPolyline(polylineOptions)
                    polylines += polyline
                }
                fitCameraToBounds()
            }
        }
    }

    private fun clearLines() {
        boundsPoints.clear()
        polylines.forEach { it.remove() }
        polylines.clear()
    }

    /**
     * Acts only for an empty outcome while a chariot is highlighted: the camera is animated to
     * centre that chariot over map_animate_to_chariot milliseconds. Any other outcome, or a
     * missing map, does nothing.
     */
    fun setCameraBounds(roOutcome: RideOptionsOutcome?) {
        timber.log.Timber.d("setCameraBounds")
        googleMap?.let { googleMap ->
            if (roOutcome is RideOptionsOutcome.RideOptionsOutcomeEmpty) {
                selectedMarker?.position?.let { position ->
                    val center = CameraUpdateFactory.newLatLng(position)
                    googleMap.animateCamera(center, resources.getInteger(R.integer.map_animate_to_chariot), null)
                }
            }
        }
    }

    /**
     * Move the map to display the selected chariot marker, all [markers] and all [boundsPoints].
     * Do nothing if [googleMap] is not initialized or if there are no [markers] or no [boundsPoints].
     */
    fun fitCameraToBounds(animate: Boolean = false, durationMs: Int = 400) {
        if (googleMap == null) return
        // Both a point marker and a line point are needed, so drawing chariots alone never moves
        // the camera.
        if (markers.isEmpty() || boundsPoints.isEmpty()) return

        // Only the highlighted chariot is included, not every chariot, so that one stays in view
        // along with all markers and line points.
        val bounds = LatLngBounds.Builder()
            .apply { selectedMarker?.position?.let { position -> include(position) } }
            .apply { markers.forEach { marker -> include(marker.position) } }
            .apply { boundsPoints.forEach { point -> include(point) } }
            .build()
        val padding = context.getDimension2(R.dimen.ride_options_map_move_bounds_padding).toInt()
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)

        // Every call in this class uses the default, so the camera jumps without animation.
        when (animate) {
            true -> animateCameraWithCallback(cameraUpdate, durationMs, null)
            false -> moveCamera(cameraUpdate)
        }
    }
}
