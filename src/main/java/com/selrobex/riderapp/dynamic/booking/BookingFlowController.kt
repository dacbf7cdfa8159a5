package com.selrobex.riderapp.dynamic.booking

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.widget.Button
import com.selrobex.modal.Modal
import com.selrobex.modal.showModal
import com.selrobex.nikepicker.WheelView
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.enums.milesToMeters
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager
import com.selrobex.riderapp.location.LocationOutcome
import com.selrobex.riderapp.location.LocationProvider
import com.selrobex.riderapp.location.MissingPermissionException
import com.selrobex.riderapp.networking.model.City
import com.selrobex.riderapp.util.events.CityChangedEvent
import com.selrobex.riderapp.util.events.EventBus
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Keeps track of the city selection part of the booking flow.
 */
class BookingFlowController(
    private val locationProvider: LocationProvider,
    private val cityManager: CityManager,
    private val mainScheduler: Scheduler
) {
    private var disposable = io.reactivex.disposables.Disposables.empty()

    private val dialogHost = Modal()
    private val flow = BehaviorSubject.createDefault(FlowState.STOP)

    /**
     * True if the flow should not prompt for location permission if it hasn't already.
     * In this case, the city picker will be shown.
     */
    private var skipPermissionAsk = false

    /**
     * True if the flow should not look up the location when it starts.
     * In this case, the city picker will be shown.
     * Otherwise, we'll attempt to pick the city of the user.
     */
    private var immediateMode = false

    /**
     * The number of ms the flow should wait before doing anything.
     */
    private var delayMillis = 0L

    /** True if we are still showing the flow. */
    private var inProgress = false


    /** Starts the flow after a short delay, looking up the location of the user. */
    fun startWithDelay() {
        if(inProgress) return

        skipPermissionAsk = false
        inProgress = true
        delayMillis = 1500
        immediateMode = false

        flow.onNext(FlowState.START)
    }

    fun startImmediately() {
        if(inProgress) return

        inProgress = true
        skipPermissionAsk = true // don't nag about permissions if no location available
        delayMillis = 0
        immediateMode = true

        flow.onNext(FlowState.START)
    }

    fun startFlow(activity: Activity) {
        // Only START emissions pass the predicate and STOP is ignored. Because flow is a
        // BehaviorSubject, subscribing while it holds START begins the flow at once.
        disposable = flow
            .filter(StartStatePredicate)

            .switchMapSingle { io.reactivex.Single.timer(delayMillis, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.computation()) }

            .switchMapSingle {
                // Immediate mode skips the location lookup and emits Empty, so the city picker is
                // shown directly.
                if (immediateMode) io.reactivex.Single.just<LocationOutcome>(LocationOutcome.Empty)
                else locationProvider.getLastKnownLocation(activity)
            }

            .observeOn(mainScheduler)

            .subscribe({ outcome: LocationOutcome ->
                val cities = cityManager.getCityList()
                // With no cities nothing is shown, inProgress stays true and delayMillis is kept
                // for the next START.
                if(cities.isEmpty()) return@subscribe

                // Create modals
                val locationModal = createLocationPermissionModal(activity)
                val cityPickerModal = createCityPicker(cities, activity)

                if(outcome is LocationOutcome.Empty) {
                    // Don't know anything; just ask for the city.
                    dialogHost.show(cityPickerModal)
                } else if(outcome is LocationOutcome.Success) {
                    // got a location; select geographically closest city
                    val nearestCity = nearestCity(cities, outcome.location)
                    if(nearestCity != null) {
                        selectCity(nearestCity)
                    } else {
                        dialogHost.show(cityPickerModal)
                    }
                } else if(outcome is LocationOutcome.Error) {
                    val permissionProblem = outcome.error is MissingPermissionException

                    // skipPermissionAsk becomes true once a permission request is made, so a
                    // restart after a denial goes straight to the picker instead of asking again.
                    if(permissionProblem && skipPermissionAsk) {
                        // don't ask for location
                        dialogHost.show(cityPickerModal)

                    } else if(permissionProblem) {
                        // ask for location
                        dialogHost.show(locationModal, cityPickerModal)

                    } else {
                        // general error getting location. whatever.
                        timber.log.Timber.e(outcome.error)
                        dialogHost.show(cityPickerModal)
                    }

                }

                // The 1500 ms delay applies only to the first pass; restarts such as after a
                // permission result run without waiting.
                delayMillis = 0 // don't delay next time

            }, FlowErrorLogger)
    }

    /**
     * 100 must match the request code used in requestPermission. Returns true only when the result
     * belonged to this flow.
     */
    fun handlePermissionResult(requestCode: Int): Boolean {
        if(requestCode == 100) {
            // go back to the start of the flow
            flow.onNext(FlowState.START)
            return true
        }
        return false
    }

    /**
     * STOP first so the flow idles until handlePermissionResult sends START again.
     */
    private fun requestPermission(activity: Activity) {
        // The flow should not proceed until location permissions are granted.
        flow.onNext(FlowState.STOP)
        skipPermissionAsk = true
        ActivityCompat.requestPermissions(activity, locationProvider.permissions, 100)
    }

    fun onStop() {
        // After disposing, startFlow must be called again before any START has effect.
        disposable.dispose() // prevent async stuff from popping up ui
        dialogHost.finish() // close any open modals
    }

    /**
     * These keys hold the permission-ask flag, the current FlowState and whether the flow is in
     * progress.
     */
    fun onSaveInstanceState(outBundle: Bundle) {
        outBundle.putBoolean("SkipPermissionAsk", skipPermissionAsk)
        outBundle.putSerializable("FlowState", flow.value)
        outBundle.putBoolean("IsInProgress", inProgress)
    }

    /** Reads back what onSaveInstanceState wrote, so a recreated screen continues the flow. */
    fun onRestoreInstanceState(inBundle: Bundle) {
        skipPermissionAsk = inBundle.getBoolean("SkipPermissionAsk")
        inProgress = inBundle.getBoolean("IsInProgress")
        (inBundle.getSerializable("FlowState") as FlowState?)?.let { flow.onNext(it) }
    }


    /**
     * Keeps the first city with the smallest distance, so ties go to the earlier city. Returns
     * null for an empty list or when the nearest city is not within nearbyRadius.
     */
    private fun nearestCity(cities: List<City>, problemLocation: Location): City? {
        var minDistance: Float? = null
        var closestCity: City? = null

        for (city in cities) {
            val d = city.location.distanceTo(problemLocation)
            if (minDistance == null || minDistance > d) {
                minDistance = d
                closestCity = city
            }
        }

        return if (closestCity != null && closestCity.location.distanceTo(problemLocation) < nearbyRadius) closestCity else null

    }

    /**
     * STOP is sent before the city is stored, so a pending START cannot reopen the picker.
     * Clearing inProgress lets a later start run again.
     */
    private fun selectCity(city: City) {
        // Don't try to continue choosing city if one has been selected.
        flow.onNext(FlowState.STOP)
        inProgress = false

        val cityId = city.id
        cityManager.setCurrentCity(cityId)
        EventBus.instance().post(CityChangedEvent(city))
    }


    private fun createLocationPermissionModal(activity: Activity) = activity.showModal {
        // Not cancelable, so the user must answer before the flow continues.
        setCancelable(false)

        title = getString(R.string.modal_location_access)
        description = getString(R.string.modal_location_description)
        icon = getDrawable(R.drawable.ic_location_access)

        // The permission result reaches handlePermissionResult, which restarts the flow.
        setPrimaryAction(createActionFromResource(R.string.modal_location_allow) {
            requestPermission(activity)
            cancel()
        })

        setSecondaryAction(createActionFromResource(R.string.modal_location_maybe_later) {
            // Shows the next modal given to show(), here the city picker.
            showNext()
        })
    }

    private fun createCityPicker(cities: List<City>, activity: Activity) = activity.showModal {
        setCancelable(false)

        val cityView = inflateView(R.layout.city_wheel_modal_content)
        val wheelView = cityView.findViewById<WheelView>(R.id.picker_view)

        val reorderedCities = cities.toMutableList()

        // move the first two cities to the end when the list starts with city "1"
        if (cities.size >= 4 && cities.first().id == "1") {
            // Two removals from the front move the first two cities to the end, e.g. ids [1, 2, 3,
            // 4] become [3, 4, 1, 2].
            reorderedCities.add(reorderedCities.removeAt(0))
            reorderedCities.add(reorderedCities.removeAt(0))
        }

        wheelView.setItems(reorderedCities.map { it.name })

        // Preselects city "1" at whatever position the reordering put it. If it is absent, the
        // wheel keeps its default selection.
        val trixIndex = reorderedCities.indexOfFirst { it.id == "1" }.takeIf { it >= 0 }
        if (trixIndex != null) {
            wheelView.selectedItemPosition = trixIndex
        }

        cityView.findViewById<Button>(R.id.next).setOnClickListener {
            // An out-of-range position selects nothing, but the modal is still closed.
            if (wheelView.selectedItemPosition < reorderedCities.size) {
                selectCity(reorderedCities[wheelView.selectedItemPosition])
            }
            cancel()
        }

        setCustomView(cityView)
    }

    /** True if the flow is at the right start state to continue into city picking. */
    private object StartStatePredicate : Predicate<FlowState> {
        override fun test(flowState: FlowState): Boolean {
            return flowState == FlowState.START
        }
    }

    private enum class FlowState {START, STOP}

    private object FlowErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            timber.log.Timber.e(e, "Error while processing flow events")
        }
    }

    companion object {

        /**
         * Maximum distance from a city for it to be picked from the location of the user.
         */
        private val nearbyRadius = 100.milesToMeters()
    }
}
