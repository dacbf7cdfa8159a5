/*
 * Drives the commute booking shortcut. It exposes bindable visibility, title and tooltip values,
 * and when the tooltip is tapped it selects the route's endpoints in BookingViewModel.
 * setNetworkConnected, setCityId and onViewStarted/onViewStopped all go through subscribeOptions.
 * That method subscribes only while the network is up, a city id is set and the view is started,
 * and otherwise tears everything down. Route emissions, pickup and dropoff feature results and
 * bookingState changes all lead into updateTooltipState, which recomputes the bound values from
 * the latest route, cityFeatures, bookingState and tutorial prefs.
 */
package com.selrobex.riderapp.dynamic.booking

import android.databinding.BaseObservable
import android.databinding.Bindable
import android.databinding.Observable
import android.support.annotation.StringRes
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.commute.CommutePresenter
import com.selrobex.riderapp.dynamic.commute.CommuteRoute
import com.selrobex.riderapp.dynamic.featurecache.FeatureCollectionProvider
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.enums.toLatitudeLongitude
import com.selrobex.riderapp.models.ModelManager
import com.selrobex.riderapp.models.serialized.User
import com.selrobex.riderapp.networking.model.FeatureCollection
import com.selrobex.riderapp.prefs.Presenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class BookingPresenter(
        private val bookNowOptionsViewModel: CommutePresenter,
        private val bookingViewModel: BookingViewModel,
        private val featureCollectionsRepository: FeatureCollectionProvider,
        private val modelManager: ModelManager,
        private val tutorialPrefs: Presenter
) : BaseObservable() {

    /**
     * Live RxJava subscriptions. Each is disposed and nulled before it is replaced or in
     * clearSubscriptions, so an old stream cannot keep writing state.
     */
    private var cityFeaturesDisposable: Disposable? = null
    private var nearbyFeaturesDisposable: Disposable? = null
    private var optionsDisposable: Disposable? = null
    /**
     * Callback registered on bookingState, kept so it can be removed before a new one is added or
     * on teardown.
     */
    private var optionsCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * Null until setCityId runs, and subscribeOptions subscribes nothing while it is null.
     */
    private var cityId: Int? = null
    private var viewStarted = false
    private var cityFeatures: FeatureCollection? = null
    private var nearbyFeatures: FeatureCollection? = null
    private var user: User? = null
    private var networkConnected = true
    /**
     * Starts as NoRoute, so updateTooltipState leaves visibility GONE and the default tooltip in
     * place until the first route arrives.
     */
    private var bookNowOption: CommuteRoute = CommuteRoute.NoRoute

    var visibility: Int = View.GONE
        @Bindable get
        /**
         * The private setters mean only this class changes the bound values, and each assignment
         * notifies bound views.
         */
        private set(value) {
            field = value
            notifyPropertyChanged(91)
        }

    @StringRes
    var titleResId: Int = R.string.work_to_home
        @Bindable get
        private set(value) {
            field = value
            notifyPropertyChanged(26)
        }

    var tooltip: TooltipViewModel = TooltipViewModel()
        @Bindable get
        private set(value) {
            field = value
            notifyPropertyChanged(89)
        }

    fun setUser(user: User?) {
        this.user = user
    }

    fun setNetworkConnected(connected: Boolean) {
        // Acts only on a real change: reconnecting resubscribes if the other conditions hold, and
        // disconnecting disposes everything.
        if (networkConnected != connected) {
            networkConnected = connected
            if (networkConnected) {
                subscribeOptions()
            } else {
                clearSubscriptions()
            }
        }
    }

    fun onTooltipTapped() {
        tooltip.isShowing = false
        // Locations are passed in travel order: home then work for HomeToWork, work then home for
        // WorkToHome. The casts are repeated because bookNowOption is a mutable var, so smart
        // casts do not apply.
        when (bookNowOption) {
            is CommuteRoute.HomeToWork ->
                bookingViewModel.selectLocations(
                        (bookNowOption as CommuteRoute.HomeToWork).home,
                        (bookNowOption as CommuteRoute.HomeToWork).work
                )
            is CommuteRoute.WorkToHome ->
                bookingViewModel.selectLocations(
                        (bookNowOption as CommuteRoute.WorkToHome).work,
                        (bookNowOption as CommuteRoute.WorkToHome).home
                )
            is CommuteRoute.NoRoute -> {}
        }
    }

    fun setCityId(cityId: Int) {
        // Runs for the first id and for any different id; repeating the same id keeps the current
        // subscriptions.
        if (this.cityId == null || this.cityId != cityId) {
            this.cityId = cityId
            bookNowOptionsViewModel.setCityId(cityId)
            subscribeOptions()
        }
    }

    fun onViewStarted() {
        // The guard makes repeated start calls no-ops.
        if (viewStarted) return
        viewStarted = true
        bookNowOptionsViewModel.viewStarted = true
        subscribeOptions()
    }

    fun onViewStopped() {
        if (!viewStarted) return
        viewStarted = false
        bookNowOptionsViewModel.viewStarted = false
        // With viewStarted now false, subscribeOptions falls through to clearSubscriptions.
        subscribeOptions()
    }

    private fun clearSubscriptions() {
        cityFeaturesDisposable?.let {
            it.dispose()
            cityFeaturesDisposable = null
        }
        nearbyFeaturesDisposable?.let {
            it.dispose()
            nearbyFeaturesDisposable = null
        }
        optionsDisposable?.let {
            it.dispose()
            optionsDisposable = null
        }
        optionsCallback?.let {
            bookingViewModel.bookingState.removeOnPropertyChangedCallback(it)
            optionsCallback = null
        }
    }

    private fun subscribeOptions() {
        // All three conditions must hold; otherwise every subscription and the callback are
        // cleared.
        if (networkConnected && cityId != null && viewStarted) {
            optionsDisposable?.let {
                it.dispose()
                optionsDisposable = null
            }

            // Each route emission stores the route, refetches dropoff features for its
            // destination, then refreshes the tooltip.
            optionsDisposable = bookNowOptionsViewModel.routes.subscribe(
                    Consumer {
                        bookNowOption = it
                        fetchNearbyFeatures()
                        updateTooltipState()
                    },
                    FunctionConsumer(OptionsErrorLogger::logError)
            )

            fetchCityFeatures()

            // Removes the previous callback so only one bookingState observer stays registered
            // across resubscriptions.
            optionsCallback?.let {
                bookingViewModel.bookingState.removeOnPropertyChangedCallback(it)
            }
            optionsCallback = bookingViewModel.bookingState.observeField {
                updateTooltipState()
            }
        } else {
            clearSubscriptions()
        }
    }

    private fun fetchCityFeatures() {
        cityFeaturesDisposable?.let {
            it.dispose()
            cityFeaturesDisposable = null
        }
        // Falls back to modelManager's current city when no id is stored.
        val cityId = this.cityId ?: modelManager.currentCityId.toInt()

        cityFeaturesDisposable = featureCollectionsRepository.getPickupFeatureCollection(cityId)
                .subscribe(
                        Consumer {
                            this.cityFeatures = it
                            updateTooltipState()
                        },
                        FunctionConsumer(CityErrorLogger::logError)
                )
    }

    private fun fetchNearbyFeatures() {
        // Takes the route's destination: work for HomeToWork, home for WorkToHome. NoRoute or a
        // missing location returns early and keeps any earlier nearby subscription.
        val coords = when (bookNowOption) {
            is CommuteRoute.HomeToWork ->
                (bookNowOption as CommuteRoute.HomeToWork).work?.latLng
            is CommuteRoute.WorkToHome ->
                (bookNowOption as CommuteRoute.WorkToHome).home?.latLng
            else ->
                return // no route, nothing to fetch
        }?.toLatitudeLongitude() ?: return // nothing to fetch for no coords

        nearbyFeaturesDisposable?.let {
            it.dispose()
            nearbyFeaturesDisposable = null
        }

        val cityId = this.cityId ?: modelManager.currentCityId.toInt()
        nearbyFeaturesDisposable = featureCollectionsRepository
                .getDropoffFeatureCollection(cityId, coords)
                .subscribe(
                        Consumer {
                            this.nearbyFeatures = it
                            updateTooltipState()
                        },
                        FunctionConsumer(NearbyErrorLogger::logError)
                )
    }

    private fun updateTooltipState() {
        // NoRoute returns before visibility or tooltip change, so both keep their previous values.
        when (bookNowOption) {
            is CommuteRoute.HomeToWork -> titleResId = R.string.home_to_work
            is CommuteRoute.WorkToHome -> titleResId = R.string.work_to_home
            is CommuteRoute.NoRoute -> return
        }

        visibility = if (isBookingAllowed()) View.VISIBLE else View.GONE
        // A null user gives false here, because null == false is false. Hiding therefore needs a
        // known user without enterprise route access, plus both tutorials complete.
        val hiddenPrefs = tutorialPrefs.isTutorialComplete() &&
                tutorialPrefs.isCommuteTutorialComplete() &&
                user?.hasAnyEnterpriseRouteAccess() == false

        // Marking the explanation as done keeps the tooltip below hidden now and on later updates.
        if (isBookingAllowed() && hiddenPrefs) {
            tutorialPrefs.wasBookNowExplained = true
        }

        // A new TooltipViewModel replaces the old one and notifies bound views. For example, if
        // booking is allowed and not yet explained, showing is true with visibleDuration 2000.
        tooltip = TooltipViewModel(
                showing = isBookingAllowed() && !tutorialPrefs.wasBookNowExplained,
                visibleDuration = 2000,
                hiddenDuration = 0,
                onDismiss = {
                    tutorialPrefs.wasBookNowExplained = true
                }
        )
    }

    private fun isBookingAllowed(): Boolean {
        // A null bookingState yields null == false, so booking is disallowed until a state exists.
        // cityFeatures must also have loaded, and then either the always-shown pref or both route
        // ends must be set.
        return bookingViewModel.bookingState.get()?.isPastPickup == false
                && cityFeatures != null
                && (tutorialPrefs.isBookNowAlwaysShown() || hasBothLocations())
    }

    private fun hasBothLocations(): Boolean {
        // Requires both home and work, whichever way the route runs.
        return when (bookNowOption) {
            is CommuteRoute.HomeToWork ->
                (bookNowOption as CommuteRoute.HomeToWork).let { it.home != null && it.work != null }
            is CommuteRoute.WorkToHome ->
                (bookNowOption as CommuteRoute.WorkToHome).let { it.home != null && it.work != null }
            is CommuteRoute.NoRoute -> false
        }
    }
}
