/*
 * Drives a ride detail view that switches between a WAV description with a clickable cancel link
 * and the driver, vehicle and ETA fields, depending on whether the ride is waiting for WAV
 * assignment. Starting the view subscribes to ten-second clock ticks, time-zone updates and the
 * view model's ride field, and each change of viewStarted first tears down all three. The ETA text
 * follows ride state: pickup ETA for upcoming and pre_boarding, dropoff ETA while riding, null
 * otherwise.
 */
package com.selrobex.riderapp.dynamic.ride_detail

import android.content.res.Resources
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.databinding.Observable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.base.MainApplication
import com.selrobex.riderapp.dynamic.enums.applyObservableSchedulers
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.util.SystemTimeSource
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.serialized.Ride
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Public, and used by the cancel span to call onCancelClicked.
 */
class WavRideDetailBindable(
    val rideDetailViewModel: RideDetailViewModel,
    private val clock: TimeSource = SystemTimeSource.instance,
    private val resources: Resources = MainApplication.getInstance().resources,
    private var now : DateTime = DateTime(clock.currentTimeMillis(), clock.defaultTimeZone)
)
    : BaseObservable()
{
    val placeholderDrawableRes = R.drawable.ic_placeholder_user

    private val chariotName = resources.getString(R.string.chariot_capitalized)

    private val etaFormatter = EtaFormatter(resources, clock)

    private var tickSubscription : Disposable = Disposables.empty()
    private var timeZoneSubscription : Disposable = Disposables.empty()

    private var rideSubscription : Observable.OnPropertyChangedCallback? = null
    private var ride : Ride? = null

    @get:Bindable
    var isWavRide = false
        private set(value) {
            if (field == value) return
            field = value
            // Data binding names the isWavRide getter's property wavRide, hence BR.wavRide.
            notifyPropertyChanged(BR.wavRide)
        }

    @get:Bindable
    var description : SpannableString? = null
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.description)
        }

    @get:Bindable
    var driverName : String = chariotName
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.driverName)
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
        private set(value)  {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.etaText)
        }

    @get:Bindable
    var pictureUrl : String? = null
        private set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.pictureUrl)
        }

    @get:Bindable
    var viewStarted = false
        set(value) {
            if (field == value) return
            field = value
            // Teardown runs on every change, so the start branch always begins with no live
            // subscriptions.
            tickSubscription.dispose()
            timeZoneSubscription.dispose()
            rideSubscription?.let {
                rideDetailViewModel.ride.removeOnPropertyChangedCallback(it)
                rideSubscription = null
            }

            if (value) {
                tickSubscription = clock.tenSecondTicks.applyObservableSchedulers().subscribe { time -> onTimeTick(time) }
                timeZoneSubscription = clock.timeZoneUpdates.applyObservableSchedulers().subscribe { newTimeZone -> onTimeZoneUpdated(newTimeZone) }
                rideSubscription = rideDetailViewModel.ride.observeField { ride -> setRide(ride) }
            }
        }

    private fun onTimeTick(time: Long) {
        now = DateTime(time, now.zone)
        updateEta()
    }

    private fun onTimeZoneUpdated(newTimeZone: DateTimeZone) {
        now = DateTime(now.millis, newTimeZone)
        updateEta()
    }

    private fun setRide(ride: Ride?) {
        this.ride = ride
        if (ride == null) return
        // A null or empty state leaves the displayed fields as they were; the ride is still
        // stored, so if it has a pickup the next tick sets etaText to null.
        if (ride.state.isNullOrEmpty()) return
        isWavRide = ride.isWaitingForWavRideAssignment
        // While waiting for assignment only the description changes; driver, vehicle, picture and
        // ETA keep their last values.
        if (isWavRide) {
            description = buildWavDescription()
        } else {
            vehicleName = ride.tracking?.vehicle?.name ?: ""
            driverName = ride.tracking?.driver?.name ?: chariotName
            pictureUrl = ride.tracking?.driver?.pictureUrl
            updateEta()
        }
    }

    private fun buildWavDescription(): SpannableString? {
        val baseDescription = resources.getString(R.string.wav_ride_detail_description)
        val wavSpanned = resources.getString(R.string.cancel_ride_wav)
        // The two strings are joined with one space, which is why the span starts one character
        // past the base text.
        val description = "${baseDescription} ${wavSpanned}"
        val spanned = SpannableString(description)
        val wavOnclickSpanner = object : ClickableSpan() {
            override fun onClick(textView: View) {
                rideDetailViewModel.onCancelClicked()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The superclass applies link colouring and underline; only the underline is
                // turned off.
                ds.isUnderlineText = false
            }
        }
        // only the cancel text after the separating space is clickable
        val spanIndex = baseDescription.length + 1
        // For a 30-character base text and an 11-character cancel text the span covers 31 to 42;
        // exclusive ends keep text inserted at either edge out of the span.
        spanned.setSpan(wavOnclickSpanner, spanIndex, spanIndex + wavSpanned.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanned
    }

    private fun updateEta() {
        val ride = this.ride ?: return
        // Without a ride or pickup the previous ETA text is kept, even in the riding state where
        // only the dropoff is used.
        val pickup = ride.tracking?.pickup ?: return
        // Example: state riding with no dropoff in tracking gives null, as does any state other
        // than the three listed.
        etaText = ride.state?.let {
            when(it) {
                "upcoming",
                "pre_boarding" -> {
                    etaFormatter.formatPickupEta(pickup.eta)
                }
                "riding" -> {
                    ride.tracking?.dropoff?.let {
                        etaFormatter.formatDropoffEta(it.eta)
                    }
                }
                else -> {
                    null
                }
            }
        }
    }
}
