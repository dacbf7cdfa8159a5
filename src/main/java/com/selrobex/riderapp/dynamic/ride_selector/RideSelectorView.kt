/*
 * A stacked list of ride pills for upcoming rides. Collapsed, it shows only the first pill;
 * expanded, it shows up to three and a "view all" entry. Subscriptions to clock ticks, time-zone
 * changes, booking state and the ride stream exist only while viewStarted is true and the view is
 * attached, and the ride stream also needs networkConnected. Every change to those conditions goes
 * through updateSubscriptions. New rides and booking-mode changes pass through applyRides, which
 * stores the sorted list; updateViews then binds the pills, and clicks go to the Listener.
 */
package com.selrobex.riderapp.dynamic.ride_selector

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.databinding.Observable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.selrobex.riderapp.R
import com.selrobex.riderapp.di.appComponent
import com.selrobex.riderapp.dynamic.booking.BookingTarget
import com.selrobex.riderapp.dynamic.booking.BookingViewModel
import com.selrobex.riderapp.dynamic.rides.RideRepository
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.util.SystemTimeSource
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.selrobex.riderapp.models.serialized.Ride
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.rideoptions_selector_view.view.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import timber.log.Timber

/**
 * now starts in UTC and keeps that zone until a time-zone update arrives through updateZone.
 */
class RideSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val clock: TimeSource = SystemTimeSource.instance,
    private var now: DateTime = DateTime(clock.currentTimeMillis(), DateTimeZone.UTC))
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by appComponent.inject in init, so it must not be read earlier in construction.
     */
    lateinit var ridesRepository: RideRepository

    /**
     * A null subscription field means "not subscribed"; the subscribe methods check it so repeated
     * updateSubscriptions calls never subscribe twice.
     */
    private var zoneSubscription: Disposable? = null
    private var ridesSubscription: Disposable? = null
    private var timeSubscription: Disposable? = null
    private var bookingSubscription: Observable.OnPropertyChangedCallback? = null

    private var bookingViewModel: BookingViewModel? = null
    private var rides: List<Ride> = emptyList()
    private var listener: Listener? = null

    /**
     * Cleared when rides become empty or single, or booking leaves pickup; a new multi-ride list
     * keeps the current state.
     */
    private var expanded = false
    private var animateNext = false
    private var bookingMode: BookingTarget = BookingTarget.PICKUP

    var networkConnected: Boolean = true
        set(value) {
            // Equal values return early, so subscriptions are only re-evaluated on a real change.
            if (field == value) return
            field = value
            updateSubscriptions()
        }

    var viewStarted: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateSubscriptions()
        }

    init {
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // view, where the synthetic rideSelectorView_* accessors look them up.
        LayoutInflater.from(context).inflate(R.layout.rideoptions_selector_view, this, true)

        appComponent.inject(this)

        orientation = VERTICAL
        layoutTransition = LayoutTransition()

        // With three rides collapsed, the first tap expands and a later tap reports rides[0]; with
        // one ride, the first tap reports it directly.
        rideSelectorView_0.setOnClickListener {
            if (rides.size == 1 || expanded) {
                listener?.onRideClicked(rides[0])
            } else {
                expand()
            }
        }
        // These pills are visible only when expanded with enough rides, so the index exists when
        // they can be tapped.
        rideSelectorView_1.setOnClickListener { listener?.onRideClicked(rides[1]) }
        rideSelectorView_2.setOnClickListener { listener?.onRideClicked(rides[2]) }
        rideSelectorView_viewAll.setOnClickListener { listener?.onViewAllClicked() }

        clipToPadding = false
        clipChildren = false
        // Padding of twice the elevation on every side, with clipping off, leaves room for the
        // pills' shadows.
        val inset = resources.getDimensionPixelSize(R.dimen.ride_pill_elevation) * 2
        setPadding(inset, inset, inset, inset)
    }

    // Show all rides
    fun expand() {
        if (rides.size < 2 || expanded) return
        expanded = true
        // Pins the minimum width to the current width so the view does not become narrower than it
        // was before expanding.
        minimumWidth = width
        updateViews()
    }

    fun setRideSelectionListener(listener: Listener?) {
        this.listener = listener
    }

    fun setBookingViewModel(bookingViewModel: BookingViewModel) {
        this.bookingViewModel = bookingViewModel
        updateSubscriptions()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateSubscriptions()
    }

    override fun onDetachedFromWindow() {
        unsubscribeBooking()
        unsubscribeClock()
        unsubscribeRides()
        super.onDetachedFromWindow()
    }

    private fun updateNow(millis: Long) {
        // Replaces the instant but keeps the zone last set by updateZone.
        now = DateTime(millis, now.zone)
        updateViews()
    }

    private fun updateZone(zone: DateTimeZone) {
        now = now.withZone(zone)
        updateViews()
    }

    private fun updateSubscriptions() {
        // For example, started and attached but offline: clock and booking stay subscribed while
        // the ride stream is dropped.
        if (viewStarted && isAttachedToWindow) {
            subscribeClock()
            subscribeBooking()
            if (networkConnected) {
                subscribeRides()
            } else {
                unsubscribeRides()
            }
        } else {
            unsubscribeBooking()
            unsubscribeClock()
            unsubscribeRides()
        }
    }

    // The clock streams are subscribed without an error handler
    @SuppressLint("RxSubscribeOnError")
    private fun subscribeClock() {
        // Returns early only when both clock streams are held; otherwise both are subscribed
        // again.
        if (timeSubscription != null && zoneSubscription != null) return

        timeSubscription = clock.tenSecondTicks.observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer(this::updateNow))
        zoneSubscription = clock.timeZoneUpdates.observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer(this::updateZone))
    }

    private fun unsubscribeClock() {
        timeSubscription?.dispose()
        timeSubscription = null
        zoneSubscription?.dispose()
        zoneSubscription = null
    }

    private fun subscribeRides() {
        if (ridesSubscription != null) return
        // Errors from the ride stream are logged with Timber rather than thrown.
        ridesSubscription = ridesRepository.upcomingRides.subscribe(Consumer { applyRides(it) }, Consumer<Throwable>(Timber::e))
    }

    private fun unsubscribeRides() {
        ridesSubscription?.dispose()
        ridesSubscription = null
    }

    private fun subscribeBooking() {
        if (bookingSubscription != null) return
        // With no view model yet, this stays null, so the later setBookingViewModel call can
        // subscribe.
        bookingSubscription = bookingViewModel?.bookingState?.observeField {
            bookingMode = it
            // Re-runs the current rides through applyRides so the new booking mode can hide or
            // show the view.
            applyRides(rides.toSet())
        }
    }

    private fun unsubscribeBooking() {
        val subscription = bookingSubscription ?: return
        // Without a view model, the callback reference is kept.
        bookingViewModel?.let {
            it.bookingState.removeOnPropertyChangedCallback(subscription)
            bookingSubscription = null
        }
    }

    private fun applyRides(rides: Set<Ride>) {
        animateNext = false
        if (rides.isEmpty()) {
            this.rides = emptyList()
            this.visibility = View.GONE
            expanded = false
            return
        }
        // A single ride collapses the view, since there is nothing to expand to.
        if (rides.size == 1) {
            expanded = false
            this.rides = rides.toList()
        } else {
            this.rides = rides.toMutableList().apply { sort() }
        }
        // Rides are stored before hiding so that returning to pickup mode can show them again.
        if (bookingMode != BookingTarget.PICKUP) {
            this.visibility = View.GONE
            expanded = false
            return
        }
        this.visibility = View.VISIBLE
        updateViews()
    }

    private fun updateViews() {
        // One iterator is shared by all three bindRide calls, so each pill takes the next ride in
        // order and pills beyond the list's end are hidden.
        val iterator = rides.iterator()

        bindRide(iterator, rideSelectorView_0, true)
        bindRide(iterator, rideSelectorView_1)
        bindRide(iterator, rideSelectorView_2)
        // "View all" appears only when expanded and a fourth ride remains after the three pills.
        if (expanded && iterator.hasNext()) {
            rideSelectorView_viewAll.visibility = View.VISIBLE
        } else {
            rideSelectorView_viewAll.visibility = View.GONE
        }
    }

    private fun bindRide(iterator: Iterator<Ride>, view: RideView, first: Boolean = false) {
        if (!iterator.hasNext()) {
            view.visibility = View.GONE
            return
        }
        val ride = iterator.next()
        view.bind(ride, clock, animateNext)
        val hasNext = iterator.hasNext()
        // The chevron on the collapsed first pill signals that more rides are hidden.
        if (first && hasNext && !expanded) {
            view.showChevron()
        } else {
            view.hideChevron()
        }
        if (first || expanded) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        if (first && !expanded) {
            view.setTheme(RideView.Theme.DARK)
        } else {
            view.enableTheme()
        }
        // Expanded with three rides, the pills get TOP_10, NONE and BOTTOM_10; collapsed, the lone
        // visible pill gets BOTH_70.
        val rounding = if (first) {
            when {
                expanded -> RideView.Rounding.TOP_10
                else -> RideView.Rounding.BOTH_70
            }
        } else when {
            hasNext -> RideView.Rounding.NONE
            else -> RideView.Rounding.BOTTOM_10
        }
        // The icon is hidden only for inactive rides in the expanded list.
        if (expanded && !ride.isActive) {
            view.hideIcon()
        } else {
            view.showIcon()
        }
        view.setRounding(rounding)
    }

    interface Listener {
        fun onRideClicked(ride: Ride)
        fun onViewAllClicked()
    }
}
