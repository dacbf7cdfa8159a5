/*
 * Exposes one ride's driver, vehicle, boarding pass, passenger name and pickup ETA as data-binding
 * properties. Setting viewStarted to true subscribes to the clock's ten-second ticks and time-zone
 * updates and to the view model's ride and user fields; setting it false disposes or removes all
 * four. Ride and user updates copy values into the bindable properties, whose private setters
 * notify the binding only on a real change. Every tick or time-zone change recomputes the ETA text
 * from the stored ride.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.annotation.SuppressLint
import android.content.res.Resources
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.databinding.Observable
import android.graphics.Color
import android.view.View
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.MainApplication
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.util.SystemTimeSource
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.serialized.Ride
import com.selrobex.riderapp.models.serialized.User
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Clock and resources default to the system time source and the application resources; now starts
 * at the clock's current time in its default zone.
 */
class RideDetailBindable(
    private val rideDetailViewModel: RideDetailViewModel,
    private val clock: TimeSource = SystemTimeSource.instance,
    private val resources: Resources = MainApplication.getInstance().resources,
    private var now : DateTime = DateTime(clock.currentTimeMillis(), clock.defaultTimeZone)
)
    : BaseObservable()
{
    val placeholderDrawableRes = R.drawable.ic_placeholder_user

    /**
     * Empty disposables let the stop branch dispose these even if the view was never started.
     */
    private var tickSubscription : Disposable = Disposables.empty()
    private var timeZoneSubscription : Disposable = Disposables.empty()
    private val chariotName = resources.getString(R.string.chariot_capitalized)
    private val etaFormatter = EtaFormatter(resources, clock)

    /**
     * Kept so the callbacks can be removed from the view model's fields on stop; null while not
     * observing.
     */
    private var rideSubscription : Observable.OnPropertyChangedCallback? = null
    private var userSubscription : Observable.OnPropertyChangedCallback? = null

    private var ride : Ride? = null
    private var user : User? = null

    @get:Bindable
    var driverName : String = chariotName
        /**
         * Like every setter below, this one is private and returns early on an equal value, so
         * identical ride updates and repeated ticks cause no rebinding.
         */
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.driverName)
        }

    @get:Bindable
    var pictureUrl : String? = null
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.pictureUrl)
        }

    @get:Bindable
    var vehicleName : String? = null
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.vehicleName)
        }

    @get:Bindable
    var etaText : String? = null
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.etaText)
        }

    @get:Bindable
    var boardingPassColor : Int = Color.BLACK
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.boardingPassColor)
        }

    @get:Bindable
    var boardingCode : String? = null
        private set(value){
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.boardingCode)
        }

    @get:Bindable
    var passengerName : String? = null
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.passengerName)
        }

    @get:Bindable
    var wavVisibility : Int = View.GONE
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.wavVisibility)
        }

    @get:Bindable
    var viewStarted = false
        set(value) {
            // Only an actual change reaches updateSubscriptions, so setting true twice never
            // subscribes twice.
            if (field == value) return
            field = value
            updateSubscriptions()
        }

    @SuppressLint("RxSubscribeOnError")
    private fun updateSubscriptions() {
        if (viewStarted) {
            tickSubscription = clock.tenSecondTicks.applyObservableSchedulers().subscribe { time -> onTimeTick(time) }
            timeZoneSubscription = clock.timeZoneUpdates.applyObservableSchedulers().subscribe { newTimeZone -> onTimeZoneUpdated(newTimeZone) }
            rideSubscription = rideDetailViewModel.ride.observeField { ride -> setRide(ride) }
            userSubscription = rideDetailViewModel.user.observeField { user -> setUser(user) }
        } else {
            tickSubscription.dispose()
            timeZoneSubscription.dispose()
            // Callbacks are removed and cleared so a later start registers fresh ones.
            rideSubscription?.let {
                rideDetailViewModel.ride.removeOnPropertyChangedCallback(it)
                rideSubscription = null
            }
            userSubscription?.let {
                rideDetailViewModel.user.removeOnPropertyChangedCallback(it)
                userSubscription = null
            }
        }
    }

    private fun onTimeTick(time: Long) {
        // Replaces the instant but keeps the current zone; the time-zone handler does the
        // opposite.
        now = DateTime(time, now.zone)
        updateEta()
    }

    private fun onTimeZoneUpdated(newTimeZone: DateTimeZone) {
        now = DateTime(now.millis, newTimeZone)
        updateEta()
    }

    private fun setRide(ride: Ride?) {
        this.ride = ride
        // The ride is stored even when null, which makes updateEta stop early; a missing boarding
        // pass leaves every displayed field, the ETA included, unchanged.
        if (ride == null) return
        val boardingPass = ride.boardingPass ?: return
        try {
            // An unparseable colour string keeps the previous colour, initially black. The
            // exception is passed to timber.log.Timber.e.
            boardingPassColor = Color.parseColor(boardingPass.color)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        wavVisibility = if (ride.wav) View.VISIBLE else View.GONE
        boardingCode = boardingPass.code
        // A missing vehicle shows as an empty string, and a missing driver name falls back to the
        // capitalized chariot string.
        vehicleName = ride.tracking?.vehicle?.name ?: ""
        driverName = ride.tracking?.driver?.name ?: chariotName
        pictureUrl = ride.tracking?.driver?.pictureUrl
        updateEta()
    }

    private fun setUser(user: User?) {
        this.user = user
        // A null user keeps the last passenger name.
        this.user?.let { passengerName = it.displayNameForBoardingPass }
    }

    private fun updateEta() {
        // With no ride or no pickup the previous ETA text stays; in the riding state it is
        // cleared, otherwise the pickup ETA is shown.
        val ride = this.ride ?: return
        val pickup = ride.tracking?.pickup ?: return
        if (ride.state == "riding") {
            etaText = null
        } else {
            etaText = etaFormatter.formatPickupEta(pickup.eta)
        }
    }
}
