/*
 * Backs the navigation drawer. Each navigate method can log an analytics event and then posts a
 * NavSection to navigationEvents. The city picker sheet state lives in cityPickerState, and
 * chevronRotation is derived from it. cityPicker and userProfile combine CityManager and
 * UserRepository Rx streams into LiveData. In both, the shared NoCitySelection city stands for "no
 * city" and is mapped to null before reaching the view.
 */
package com.selrobex.riderapp.dynamic.navdrawer

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import com.selrobex.riderapp.R
import com.selrobex.riderapp.analytics.AnalyticsParamsEvent
import com.selrobex.riderapp.analytics.AnalyticsSimpleEvent
import com.selrobex.riderapp.analytics.AnalyticsTracker
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventName
import com.selrobex.riderapp.analytics.AnalyticsTracker.EventProperty
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.core.toLiveData
import com.selrobex.riderapp.dynamic.repository.preferences.CityManager
import com.selrobex.riderapp.dynamic.profile2.UserRepository
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.serialized.User
import com.selrobex.riderapp.networking.model.City
import com.selrobex.riderapp.util.FormatUtils
import io.reactivex.rxkotlin.Observables
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NavDrawerViewModel(private val analytics: AnalyticsTracker,
                         private val cityManager: CityManager,
                         private val clock: TimeSource,
                         userRepository: UserRepository
) : BaseViewModel() {

    var drawerOpen: Boolean = false

    enum class NavSection {
        PROFILE,
        RIDES,
        PAYMENTS,
        CHARTERS,
        CHARIOT_FOR_WORK,
        SUPPORT,
        FEEDBACK,
        FREE_RIDES,
    }

    data class CityPickerModel(val cities: List<City>, val selectedCity: City?)

    /**
     * Bundles the user with the active city (null when none) and the clock, so the view can build
     * display strings from them.
     */
    data class UserProfile(val user: User, val city: City?, val clock: TimeSource){
        /**
         * Looks only at the first pass and returns null when there is none. A pass that has
         * already started shows its end date. A future pass shows its start date in the locale's
         * short format.
         */
        fun getPassText(context: Context): String? {
            return user.passes.firstOrNull()?.run {
                val now = Date(clock.currentTimeMillis())
                val dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, Locale.getDefault())
                if (validFrom.before(now)) {
                    context.getString(R.string.pass_expires_on_x, dateFormat.format(validUntil))
                }else {
                    context.getString(R.string.pass_begins_on_x, dateFormat.format(validFrom))
                }
            }
        }

        /**
         * Null without a city, because the price is formatted against the city.
         */
        fun getCreditsText(context: Context): String?{
            val city = city
            return if (city != null) {
                context.getString(R.string.x_balance, FormatUtils.formatPrice(user.credits, city, true))
            } else null
        }
    }

    // 29 and 69 are data-binding property ids
    var cityPickerState by bindable(BottomSheetBehavior.STATE_COLLAPSED, 29) { notifyPropertyChanged(69) }
    /**
     * Last value given to onCityChanged, which can be the no-city sentinel.
     */
    private var city: City? = null
    /**
     * Null while the sheet is dragging or settling. The chevron binding ignores null, so the arrow
     * keeps its last angle until the sheet rests.
     */
    val chevronRotation: Int?
        get() = when (cityPickerState) {
            BottomSheetBehavior.STATE_COLLAPSED -> 0
            BottomSheetBehavior.STATE_EXPANDED -> 180
            else -> null
        }

    /**
     * Starts from the current city's name, or an empty string, and is then updated by cityPicker.
     */
    var cityName by bindable(cityManager.getCurrentCity()?.name ?: "", 142)
    val navigationEvents: LiveData<Event<NavSection>> = MutableLiveData()
    /**
     * combineLatest waits for both sources. The startWith calls let a model with the cached list
     * and no selected city appear at once. onCityChanged runs for every city emission, including
     * the sentinel.
     */
    val cityPicker: LiveData<CityPickerModel> = Observables.combineLatest(
            cityManager.getCities().startWith(cityManager.getCityList()),
            cityManager.observeCurrentCity().startWith(NoCitySelection.getNoCity()).doOnNext { this@NavDrawerViewModel.onCityChanged(it) })
            { cities, activeCity -> CityPickerModel(cities, if (activeCity != NoCitySelection.getNoCity()) activeCity else null) }
            .doOnNext {
                // update city name
                it.selectedCity?.let {
                    // The sentinel maps to a null selectedCity, so it never blanks the name.
                    cityName = it.name
                }
            }.toLiveData()

    /**
     * Seeded with the current city, or the sentinel, so the first emission comes as soon as
     * observeUser delivers a user.
     */
    val userProfile: LiveData<UserProfile> = Observables.combineLatest(
            cityManager.observeCurrentCity().startWith(cityManager.getCurrentCity() ?: NoCitySelection.getNoCity()),
            userRepository.observeUser())
            { activeCity: City, user: User -> UserProfile(user, if(activeCity != NoCitySelection.getNoCity()) activeCity else null, clock) }
            .toLiveData()

    fun onCityChanged(city: City?){
        this.city = city
        notifyPropertyChanged(35) // TODO: What is this for?
    }

    /**
     * The only navigation that logs no analytics event.
     */
    fun navigateToProfile() {
        navigationEvents.setLiveValue(Event(NavSection.PROFILE))
    }

    fun navigateToRides() {
        analytics.track(AnalyticsSimpleEvent(EventName.PROFILE_CLICKED_YOUR_RIDES))
        navigationEvents.setLiveValue(Event(NavSection.RIDES))
    }

    fun navigateToPayments() {
        analytics.track(AnalyticsSimpleEvent(EventName.PROFILE_CLICKED_PAYMENTS))
        navigationEvents.setLiveValue(Event(NavSection.PAYMENTS))
    }

    fun navigateToCharters() {
        analytics.track(AnalyticsSimpleEvent(EventName.PROFILE_CLICKED_CHARTERS))
        navigationEvents.setLiveValue(Event(NavSection.CHARTERS))
    }

    fun navigateToChariotForWork() {
        analytics.track(AnalyticsSimpleEvent(EventName.PROFILE_CLICKED_CHARIOTS_FOR_WORK))
        navigationEvents.setLiveValue(Event(NavSection.CHARIOT_FOR_WORK))
    }

    fun navigateToSupport(){
        analytics.track(AnalyticsSimpleEvent(EventName.PROFILE_CLICKED_SUPPORT))
        navigationEvents.setLiveValue(Event(NavSection.SUPPORT))
    }

    /**
     * Logs two separate events before navigating.
     */
    fun navigateToFeedback() {
        analytics.track(AnalyticsSimpleEvent(EventName.TAPPED_NAV_GIVE_FEEDBACK))
        analytics.track(AnalyticsSimpleEvent(EventName.PROFILE_CLICKED_GIVE_FEEDBACK))
        navigationEvents.setLiveValue(Event(NavSection.FEEDBACK))
    }

    fun navigateToFreeRides() {
        analytics.track(AnalyticsSimpleEvent(EventName.PROFILE_CLICKED_FREE_RIDES))
        navigationEvents.setLiveValue(Event(NavSection.FREE_RIDES))
    }

    /**
     * Only opening is tracked, with the current city name or an empty string. Any state other than
     * collapsed, including expanded or dragging, toggles to collapsed.
     */
    fun toggleCityPicker() {
        val newState = if (cityPickerState == BottomSheetBehavior.STATE_COLLAPSED) {
            analytics.track(AnalyticsParamsEvent(EventName.PROFILE_CLICKED_CITY_PICKER, hashMapOf(
                    EventProperty.CITY.value to cityManager.getCurrentCity()?.name.orEmpty()
            )))
            BottomSheetBehavior.STATE_EXPANDED
        }
        else BottomSheetBehavior.STATE_COLLAPSED

        cityPickerState = newState
    }

    fun collapseSheet() {
        cityPickerState = BottomSheetBehavior.STATE_COLLAPSED
    }


    /**
     * Only tells CityManager. cityName, cityPicker and userProfile change once observeCurrentCity
     * emits the new city.
     */
    fun selectCity(city: City) {
        cityManager.setCurrentCity(city.id)
    }
}
