package com.selrobex.riderapp.dynamic.booking

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.res.Resources
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.databinding.ObservableField
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.selrobex.modal.showModal
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchActivity
import com.selrobex.riderapp.dynamic.booking.banner.BannerController
import com.selrobex.riderapp.dynamic.booking.banner.BookingModel
import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryElementViewModel
import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryElementViewModel.ElementType
import com.selrobex.riderapp.dynamic.commute.LocationsRepository
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.enums.amPmMarker
import com.selrobex.riderapp.dynamic.enums.toLatitudeLongitude
import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionProvider
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailActivity
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailModal
import com.selrobex.riderapp.dynamic.rideoption.RideOptionService
import com.selrobex.riderapp.dynamic.rideoption.time.Place
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsRequest
import com.selrobex.riderapp.dynamic.rideoption.time.RideOptionsResult
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.servicehours.CityServiceHoursRepository
import com.selrobex.riderapp.dynamic.state.ProviderStateObserver
import com.selrobex.riderapp.dynamic.util.MapPadding
import com.selrobex.riderapp.dynamic.util.Navigator
import com.selrobex.riderapp.dynamic.util.TimeFormatter
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.ModelManager
import com.selrobex.riderapp.models.serialized.ChariotLocation
import com.selrobex.riderapp.models.serialized.User
import com.selrobex.riderapp.networking.model.FeatureCollection
import com.selrobex.riderapp.prefs.Presenter
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime
import timber.log.Timber

/**
 * The booking screen's state: which end of the ride is being chosen (bookingState), the pickup and
 * drop-off selections, whether the chosen point lies in the service area, the service areas
 * themselves, the overlays and banners, and the requests for ride options. The activity, the map
 * view model, the presenter and the summary rows read it; places are resolved through
 * locationCallback, ride options through rideOptionService.
 */
class BookingViewModel(
        private val context: Context,
        private val navigator: Navigator,
        private val systemPreferences: TimeFormatter,
        private val resources: Resources,
        private val locationCallback: LocationCallback,
        rideRepository: RideRepository,
        private val featureCollectionProvider: FeatureCollectionProvider,
        private val modelManager: ModelManager,
        private val analytics: AnalyticsTracker,
        private val clock: TimeSource,
        private val userRepository: UserRepository,
        private val locationsRepository: LocationsRepository,
        private val tutorialPrefs: Presenter,
        private val serviceHoursRepository: CityServiceHoursRepository,
        private val providerStateObserver: ProviderStateObserver,
        private val resetLocationState: () -> Unit,
        private val requestAddressPrompt: (ChariotLocation?, ChariotLocation?, ChariotLocation?, ChariotLocation?, Boolean, Boolean) -> Unit,
        private val rideOptionService: RideOptionService
) : BaseObservable(), LifecycleObserver {

    val bookingState = ObservableField(BookingTarget.PICKUP)

    val pickupSelection = LocationState()
    val dropoffSelection = LocationState()

    val pickupSummary = BookingSummaryElementViewModel(ElementType.PICKUP, BookingTarget.PICKUP, DateTime(clock.currentTimeMillis()), pickupSelection)
    val dropoffSummary = BookingSummaryElementViewModel(ElementType.DROPOFF, BookingTarget.PICKUP, DateTime(clock.currentTimeMillis()), dropoffSelection)

    val mapPaddings = ObservableField<MapPadding>()

    /** A place the map should put the pickup (or drop-off) marker on; the map view model consumes it. */
    val pickupPinLatLng = ObservableField<LatLng?>()
    val dropoffPinLatLng = ObservableField<LatLng?>()

    val outOfServiceArea = ObservableField(false)

    val pickupFeatures = ObservableField<FeatureCollection?>()
    val dropoffFeatures = ObservableField<FeatureCollection?>()

    val mapEvents = ObservableField<CameraCommand>()

    /** "am" or "pm": the half of the day whose enterprise stops and lines are shown. */
    val dateText = ObservableField<String>(DateTime(clock.currentTimeMillis()).amPmMarker)

    private val userRefreshes = PublishSubject.create<Unit>()

    /** Emits whenever the user is refreshed, since enterprise route access decides the drop-off camera. */
    val enterpriseRoutePrompt: Observable<Unit> get() = userRefreshes

    var flowOrigin = BookingSource.FROM_PICKUP

    val user = ObservableField<User>()

    val pickupLocation = ObservableField<ChariotLocation>()

    /** The rider's own position, where the first pickup marker goes. */
    val mapPickupLatLng = ObservableField<LatLng>()

    val markerMode = ObservableField(SaveMode.NONE)

    val serviceHoursBlocked = ObservableField(false)

    val rideDetail: RideDetailModal = RideDetailModal(onDismissAction = ::hideRideDetail)

    private val rideOptionsEvents = MutableLiveData<Event<RideOptionsRequestAndOptions>>()

    private val bannerController = BannerController(context, systemPreferences)

    private var bannerModel: BookingModel = bannerController.buildModel()

    private var secondaryTooltip: TooltipViewModel2? = null

    private var cityId: Int? = null
    private var findingRides = false
    private var rideOptionsExpired = false
    private var lastBookNow = false

    /** Set while the no-rides overlay shows: why no ride can be had. */
    private var noChariotsMessage: String? = null

    private var pickupResult: BookingResult? = null
    private var dropoffResult: BookingResult? = null

    private val startedDisposables = CompositeDisposable()
    private var pickupFeaturesDisposable: Disposable = Disposables.disposed()
    private var dropoffFeaturesDisposable: Disposable = Disposables.disposed()
    private var serviceHoursDisposable: Disposable = Disposables.disposed()
    private var rideOptionsDisposable: Disposable = Disposables.disposed()

    init {
        updateSecondaryTooltip()
        bookingState.addOnPropertyChangedCallback(object : android.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: android.databinding.Observable?, propertyId: Int) {
                updateServiceArea()
                updateSecondaryTooltip()
                notifyButton()
            }
        })
    }

    // ---------------------------------------------------------------------------------------------
    // Lifecycle

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onViewStarted() {
        startedDisposables.add(pickupSelection.observeBookingState().subscribe({
            pickupResult = it
            pickupLocation.set(pickupSelection.location)
            onSelectionChanged()
        }, Timber::e))
        startedDisposables.add(dropoffSelection.observeBookingState().subscribe({
            dropoffResult = it
            onSelectionChanged()
        }, Timber::e))
        startedDisposables.add(providerStateObserver.observeInternetConnectivity().subscribe({
            bannerController.isConnected = it
            refreshBanner()
        }, Timber::e))
        startedDisposables.add(providerStateObserver.observeLocationEnabled().subscribe({
            bannerController.isLocationEnabled = it
            refreshBanner()
        }, Timber::e))
        startedDisposables.add(clock.getOneMinuteTicks().subscribe({
            dateText.set(DateTime(clock.currentTimeMillis()).amPmMarker)
        }, Timber::e))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onViewStopped() {
        startedDisposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onViewDestroyed() {
        pickupFeaturesDisposable.dispose()
        dropoffFeaturesDisposable.dispose()
        serviceHoursDisposable.dispose()
        rideOptionsDisposable.dispose()
        bannerController.onDetach()
    }

    // ---------------------------------------------------------------------------------------------
    // Bound by the layouts

    /** The booking button: confirms the pickup, then the drop-off. */
    val cancelButtonText: Int
        @Bindable get() = if (bookingState.get() == BookingTarget.PICKUP) R.string.booking_set_pickup else R.string.booking_set_dropoff

    val cancelButtonBackground: Int
        @Bindable get() = if (bookingState.get() == BookingTarget.PICKUP) R.drawable.teal_pickup_pill else R.drawable.purple_destination_pill

    val isCancelButtonEnabled: Boolean
        @Bindable get() = cityId == null || (!findingRides && canConfirm(currentTarget()))

    val isCancelButtonClickable: Boolean
        @Bindable get() = isCancelButtonEnabled

    val noChariotsOverlayVisibility: Int
        @Bindable get() = if (noChariotsMessage != null) View.VISIBLE else View.GONE

    val findingRidesVisibility: Int
        @Bindable get() = if (findingRides) View.VISIBLE else View.GONE

    val rideOptionsExpiredVisibility: Int
        @Bindable get() = if (rideOptionsExpired) View.VISIBLE else View.GONE

    val bannerTitle: String?
        @Bindable get() = noChariotsMessage?.let { resources.getString(R.string.ride_option_error_reason_no_chariots) }

    val bannerMessage: String?
        @Bindable get() = noChariotsMessage

    @Bindable
    fun getBannerModel(): BookingModel = bannerModel

    @Bindable
    fun getSecondaryTooltip(): TooltipViewModel2? = secondaryTooltip

    fun getRideOptionsEvents(): LiveData<Event<RideOptionsRequestAndOptions>> = rideOptionsEvents

    /** A tap on the no-rides overlay closes it. */
    fun onBannerClicked() {
        noChariotsMessage = null
        notifyNoChariots()
    }

    /** A tap on the expired overlay asks for fresh ride options. */
    fun onContainerClicked() {
        rideOptionsExpired = false
        notifyPropertyChanged(42)
        requestRideOptions(lastBookNow)
    }

    // ---------------------------------------------------------------------------------------------
    // Called by the activity

    fun setMapPaddings(padding: MapPadding) {
        mapPaddings.set(padding)
    }

    fun setCityId(id: Int) {
        if (cityId == id) return
        cityId = id
        pickupFeaturesDisposable.dispose()
        pickupFeaturesDisposable = featureCollectionProvider.getPickupFeatureCollection(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pickupFeatures.set(it)
                    updateServiceArea()
                    notifyButton()
                }, PickupFeatureErrorHandler)
        serviceHoursDisposable.dispose()
        serviceHoursDisposable = serviceHoursRepository.getCityServiceHours(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hours ->
                    val now = DateTime(clock.currentTimeMillis())
                    noChariotsMessage = hours.getNoServiceMessage(now, resources, systemPreferences)
                    serviceHoursBlocked.set(noChariotsMessage != null)
                    notifyNoChariots()
                    bannerController.serviceHours = hours
                    bannerController.currentTime = now
                    refreshBanner()
                }, Timber::e)
        if (bookingState.get() == BookingTarget.DROPOFF) fetchDropoffFeatures()
        notifyButton()
    }

    fun refreshUserState() {
        user.set(userRepository.getUser())
        userRefreshes.onNext(Unit)
        updateSecondaryTooltip()
    }

    fun onBookingButtonClicked() {
        if (cityId == null) {
            // No city yet: the city flow runs again, straight to the picker.
            resetLocationState()
            return
        }
        val target = currentTarget()
        if (!canConfirm(target)) return
        when (target) {
            BookingTarget.PICKUP -> {
                analytics.track(AnalyticsSimpleEvent(EventName.SET_PICKUP))
                bookingState.set(BookingTarget.DROPOFF)
                fetchDropoffFeatures()
            }
            BookingTarget.DROPOFF -> {
                analytics.track(AnalyticsSimpleEvent(EventName.SET_DROPOFF))
                requestRideOptions(false)
            }
            else -> {}
        }
    }

    /**
     * Steps back to choosing the pickup. Returns false when that is already the step.
     */
    fun navigateToPickup(): Boolean {
        if (bookingState.get() == BookingTarget.PICKUP) return false
        flowOrigin = BookingSource.FROM_PICKUP
        dropoffSelection.reset()
        dropoffFeaturesDisposable.dispose()
        dropoffFeatures.set(null)
        rideOptionsExpired = false
        notifyPropertyChanged(42)
        bookingState.set(BookingTarget.PICKUP)
        return true
    }

    fun navigateToInitialState() {
        navigateToPickup()
    }

    /** True when the press was used: a cancellation notice closed or a step back. */
    fun onBackPressed(): Boolean = rideDetail.hide() || navigateToPickup()

    fun onDrawerOpened() {
        secondaryTooltip?.isShowing = false
    }

    /** The ride was cancelled elsewhere: the cancellation notice shows over the map. */
    fun cancelRide() {
        rideDetail.cancel()
    }

    private fun hideRideDetail() {
        rideDetail.hide()
    }

    /** A ride was booked from the ride options: the flow starts over and the ride is shown. */
    fun onRideDetailDismissed(isActive: Boolean, rideId: Long) {
        navigateToInitialState()
        if (isActive) {
            navigator.navigate(RideDetailActivity::class.java, RideDetailActivity.buildArgs(rideId, true))
        }
    }

    /** The ride options ran out: the expired overlay offers to look again. */
    fun scheduleStepReset() {
        rideOptionsExpired = true
        notifyPropertyChanged(42)
    }

    fun createGpsDialog(activity: Activity): Dialog = activity.showModal(init = LocationModal(activity))

    fun createGpsDialogWithClick(activity: Activity, listener: View.OnClickListener): Dialog =
            activity.showModal(init = ErrorModal(listener))

    // ---------------------------------------------------------------------------------------------
    // Choosing places

    fun onPickupFieldClicked() {
        analytics.track(AnalyticsSimpleEvent(EventName.PICKUP_ADDRESS_FIELD_CLICK))
        navigateToPickup()
        openAddressSearch(BookingTarget.PICKUP)
    }

    fun onDropoffFieldClicked() {
        analytics.track(AnalyticsSimpleEvent(EventName.DROP_OFF_ADDRESS_FIELD_CLICK))
        openAddressSearch(BookingTarget.DROPOFF)
    }

    /** A place chosen in the address search or on a marker, for the current end. */
    fun onAddressSelected(location: ChariotLocation) {
        currentSelection().enableManual()
        currentPin().set(location.latLng)
        onLocationPicked(location)
        offerToSave()
    }

    /** The map stopped after a drag: the point under the pin is looked up. */
    fun onCameraIdle(target: LatLng) {
        locationCallback.onLocationSelected(ChariotLocation(target.latitude, target.longitude, null))
    }

    /** The map was moved to the rider's own position. */
    fun onMapClicked(latLng: LatLng) {
        currentPin().set(latLng)
        locationCallback.onLocationSelected(ChariotLocation(latLng.latitude, latLng.longitude, null))
    }

    /** The map placed the marker itself; a place without a name is looked up first. */
    fun onLocationPicked(location: ChariotLocation) {
        if (location.mainDisplayDescription == null) {
            locationCallback.onLocationSelected(location)
        } else {
            currentSelection().location = location
        }
    }

    fun onUserInteraction(event: MapEvent) {
        when (event) {
            MapEvent.MAP_TOUCHED -> {}
            MapEvent.CURRENT_LOCATION_REQUESTED -> {
                currentSelection().enableManual()
                bannerController.state = bannerController.state.copy(wasLocationRequested = true)
                refreshBanner()
            }
            else -> currentSelection().enableManual()
        }
    }

    fun setMapCenter(latLng: LatLng) {
        mapPickupLatLng.set(latLng)
    }

    /**
     * Book now: both ends at once, then the ride options. Without home or work the address prompt
     * asks for them first; in the afternoon the ride goes work to home, so work is the pickup.
     */
    fun selectLocations(pickup: ChariotLocation?, dropoff: ChariotLocation?) {
        if (pickup == null || dropoff == null) {
            requestAddressPrompt(pickup, dropoff, null, null, isMorning(), true)
            return
        }
        flowOrigin = BookingSource.FROM_BOOK_NOW
        pickupSelection.enableManual()
        pickupSelection.location = pickup
        dropoffSelection.enableManual()
        dropoffSelection.location = dropoff
        pickupPinLatLng.set(pickup.latLng)
        dropoffPinLatLng.set(dropoff.latLng)
        bookingState.set(BookingTarget.DROPOFF)
        fetchDropoffFeatures()
        requestRideOptions(true)
    }

    /** The address prompt closed; after a book-now save the ride goes on with the saved places. */
    fun restoreLocations(home: ChariotLocation?, work: ChariotLocation?, bookNow: Boolean, saved: Boolean) {
        if (bookNow && saved && home != null && work != null) {
            if (isMorning()) selectLocations(home, work) else selectLocations(work, home)
        }
    }

    fun finishSaveAddressFlow() {
        markerMode.set(SaveMode.NONE)
    }

    /**
     * The commute tutorial, until its prompt has shown: the place chosen for an end is offered as the
     * home or work it stands for at this time of day (in the morning the pickup is home) when that
     * one is not saved, through markerMode and SaveAddressFlow; a drop-off chosen with neither saved
     * opens the prompt for both instead.
     */
    private fun offerToSave() {
        if (tutorialPrefs.isCommuteTutorialComplete()) return
        val pickup = currentTarget() == BookingTarget.PICKUP
        val mode = when {
            pickup && isMorning() -> SaveMode.PICKUP_HOME
            pickup -> SaveMode.PICKUP_WORK
            isMorning() -> SaveMode.DROPOFF_WORK
            else -> SaveMode.DROPOFF_HOME
        }
        Observables.combineLatest(locationsRepository.homeLocation, locationsRepository.workLocation).firstElement().subscribe { (home, work) ->
            if (!pickup && home.location == null && work.location == null) {
                tutorialPrefs.wasAddressPromptShown = true
                requestAddressPrompt(pickupSelection.location, dropoffSelection.location, null, null, isMorning(), false)
            } else if ((if (mode.isHome) home else work).location == null) {
                markerMode.set(mode)
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Saved state

    fun saveState(): SavedState = SavedState(
            bookingState.get() ?: BookingTarget.PICKUP,
            flowOrigin,
            pickupSelection.location?.toBundle(),
            dropoffSelection.location?.toBundle(),
            dropoffSelection.isManual(),
            bannerController.state
    )

    fun restoreState(state: SavedState?) {
        state ?: return
        flowOrigin = state.flowOrigin
        bannerController.state = state.bannerState
        state.pickup?.let { ChariotLocation.fromBundle(it) }?.let {
            pickupSelection.location = it
            pickupPinLatLng.set(it.latLng)
        }
        if (state.dropoffManual) dropoffSelection.enableManual()
        state.dropoff?.let { ChariotLocation.fromBundle(it) }?.let {
            dropoffSelection.location = it
            dropoffPinLatLng.set(it.latLng)
        }
        bookingState.set(state.bookingState)
    }

    @Parcelize
    data class SavedState(
            val bookingState: BookingTarget,
            val flowOrigin: BookingSource,
            val pickup: Bundle?,
            val dropoff: Bundle?,
            val dropoffManual: Boolean,
            val bannerState: BannerController.State
    ) : Parcelable

    /** What the ride options screen opens with; isBookNowRequested marks the book-now shortcut. */
    data class RideOptionsRequestAndOptions(
            val request: RideOptionsRequest,
            val options: RideOptionsResult.RideOptionsExtra?,
            val isBookNowRequested: Boolean
    )

    // ---------------------------------------------------------------------------------------------

    private fun currentTarget(): BookingTarget = bookingState.get() ?: BookingTarget.PICKUP

    private fun currentSelection(): LocationState =
            if (currentTarget() == BookingTarget.DROPOFF) dropoffSelection else pickupSelection

    private fun currentPin(): ObservableField<LatLng?> =
            if (currentTarget() == BookingTarget.DROPOFF) dropoffPinLatLng else pickupPinLatLng

    private fun isMorning() = dateText.get() == "am"

    /**
     * The end can be confirmed when its place has a name and lies in its service area; the drop-off
     * must also have been chosen by the rider.
     */
    private fun canConfirm(target: BookingTarget): Boolean {
        val result = (if (target == BookingTarget.DROPOFF) dropoffResult else pickupResult)
                as? BookingResult.LocatedResult ?: return false
        if (target == BookingTarget.DROPOFF && !result.isManual()) return false
        return isInServiceArea(target, result.location.latLng)
    }

    private fun isInServiceArea(target: BookingTarget, latLng: LatLng): Boolean {
        val features = (if (target == BookingTarget.DROPOFF) dropoffFeatures else pickupFeatures).get() ?: return false
        return features.contains(latLng, dateText.get() ?: "")
    }

    private fun updateServiceArea() {
        val latLng = currentSelection().location?.latLng ?: return
        outOfServiceArea.set(!isInServiceArea(currentTarget(), latLng))
    }

    private fun onSelectionChanged() {
        updateServiceArea()
        notifyButton()
    }

    private fun updateSecondaryTooltip() {
        secondaryTooltip = TutorialTooltips.getTooltip(resources, user.get(), tutorialPrefs, bookingState.get(), analytics)
        notifyPropertyChanged(73)
    }

    /** The booking button's text, background and state (data-binding ids 17, 23, 113 and 161). */
    private fun notifyButton() {
        intArrayOf(17, 23, 113, 161).forEach { notifyPropertyChanged(it) }
    }

    /** The no-rides overlay's visibility, title and message (ids 135, 108 and 68). */
    private fun notifyNoChariots() {
        intArrayOf(135, 108, 68).forEach { notifyPropertyChanged(it) }
    }

    /** The finding-rides overlay (id 43), with the button and the no-rides overlay it affects. */
    private fun notifyFindingRides() {
        notifyPropertyChanged(43)
        notifyButton()
        notifyNoChariots()
    }

    private fun refreshBanner() {
        bannerModel = bannerController.buildModel()
        notifyPropertyChanged(165)
    }

    private fun fetchDropoffFeatures() {
        val id = cityId ?: modelManager.currentCityId?.toInt() ?: return
        val pickup = pickupSelection.location?.latLng ?: return
        dropoffFeaturesDisposable.dispose()
        dropoffFeaturesDisposable = featureCollectionProvider.getDropoffFeatureCollection(id, pickup.toLatitudeLongitude())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    dropoffFeatures.set(it)
                    updateServiceArea()
                    notifyButton()
                }, Timber::e)
    }

    private fun openAddressSearch(target: BookingTarget) {
        val latLng = (if (target == BookingTarget.DROPOFF) dropoffSelection else pickupSelection).location?.latLng
                ?: mapPickupLatLng.get()
        navigator.navigateForResult(AddressSearchActivity::class.java, AddressSearchActivity.createArguments(target, latLng), 97)
    }

    /**
     * Looks the ride options up while the finding-rides overlay shows, then hands them to the ride
     * options screen. A failed look-up opens that screen without options, and it asks again there.
     */
    private fun requestRideOptions(bookNow: Boolean) {
        val pickup = pickupSelection.location ?: return
        val dropoff = dropoffSelection.location ?: return
        val request = RideOptionsRequest(
                Place(pickup.mainDisplayDescription, pickup.latLng),
                Place(dropoff.mainDisplayDescription, dropoff.latLng),
                RideTimeOption.Immediate,
                user.get()?.isWheelChairRequested == true
        )
        lastBookNow = bookNow
        findingRides = true
        noChariotsMessage = null
        notifyFindingRides()
        rideOptionsDisposable.dispose()
        rideOptionsDisposable = rideOptionService.fetchRideOptions(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    findingRides = false
                    when (result) {
                        is RideOptionsResult.RideOptionsExtra ->
                            rideOptionsEvents.value = Event(RideOptionsRequestAndOptions(request, result, bookNow))
                        is RideOptionsResult.RideOptionsError ->
                            noChariotsMessage = result.reason.description
                    }
                    notifyFindingRides()
                }, {
                    Timber.e(it, "Error fetching ride options")
                    findingRides = false
                    rideOptionsEvents.value = Event(RideOptionsRequestAndOptions(request, null, bookNow))
                    notifyFindingRides()
                })
    }
}
