/*
 * Draws a two-row booking summary, pickup above dropoff, beneath a top shadow strip, and keeps it
 * in sync with a BookingViewModel. Assigning bookingViewModel unbinds the previous model and binds
 * the new one. Binding attaches each row's element view model and seeds both rows with the
 * address-unavailable text. It then subscribes to the pickup and dropoff location streams to
 * rewrite that text, and observes bookingState to switch row visibility and titles. Row taps are
 * forwarded to the model, followed by an immediate binding flush.
 */
package com.selrobex.riderapp.dynamic.booking_summary

import android.animation.LayoutTransition
import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.BookingSummaryItemBinding
import com.selrobex.riderapp.dynamic.booking.BookingResult
import com.selrobex.riderapp.dynamic.booking.BookingViewModel
import com.selrobex.riderapp.dynamic.enums.dpToPx
import com.selrobex.riderapp.dynamic.enums.observeField
import com.selrobex.riderapp.dynamic.enums.setThrottledClickListener
import com.selrobex.riderapp.models.serialized.ChariotLocation
import io.reactivex.disposables.CompositeDisposable

class BookingSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val addressUnavailableText = context.getString(R.string.address_unavailable)

    private val compositeDisposable = CompositeDisposable()
    private var pickupDisposable: Observable.OnPropertyChangedCallback? = null
    private var dropoffDisposable: Observable.OnPropertyChangedCallback? = null
    /**
     * True from the end of bindViewModel until the next unbindViewModel; both methods check it so
     * that a repeated bind or unbind does nothing.
     */
    private var observing = false

    private val pickupBinding: BookingSummaryItemBinding
    private val dropoffBinding: BookingSummaryItemBinding
    val pickupRootView get() = pickupBinding.root
    val dropoffRootView get() = dropoffBinding.root
    /**
     * The old model is unbound before the field changes, so its subscriptions and callbacks are
     * removed from that instance; assigning null only unbinds.
     */
    var bookingViewModel: BookingViewModel? = null
        set(newViewModel) {
            field?.let(this::unbindViewModel)
            field = newViewModel
            field?.let(this::bindViewModel)
        }

    init {
        orientation = VERTICAL
        val layoutInflater = LayoutInflater.from(context)
        addView(createShadowView(context))
        val locationsLayout = createLocationsLayout(context)
        addView(locationsLayout)
        // Both rows inflate the same layout and attach to locationsLayout in this order, which
        // puts pickup above dropoff.
        pickupBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.booking_summary_element_view, locationsLayout, true)
        dropoffBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.booking_summary_element_view, locationsLayout, true)

        // Taps are throttled, and bindings are then flushed so the row reflects any model change
        // at once instead of waiting for the scheduled binding pass.
        pickupBinding.root.setThrottledClickListener {
            bookingViewModel?.onPickupFieldClicked()
            executePendingBindings()
        }

        dropoffBinding.root.setThrottledClickListener {
            bookingViewModel?.onDropoffFieldClicked()
            executePendingBindings()
        }

        // Animates children appearing or disappearing, such as the dropoff row switching to GONE.
        layoutTransition = LayoutTransition()
        clipToPadding = false
        clipChildren = false
        isClickable = true
    }

    private fun createShadowView(context: Context): View {
        return View(context).apply {
            layoutParams =
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(9)
                )
            background = context.getDrawable(R.drawable.shadow_rectangle_top)
        }
    }

    private fun createLocationsLayout(context: Context): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams =
                LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            orientation = VERTICAL
            setPadding(
                resources.getDimensionPixelSize(R.dimen.booking_summary_element_outer_padding),
                dpToPx(16),
                resources.getDimensionPixelSize(R.dimen.booking_summary_element_outer_padding),
                dpToPx(8)
            )
            background = ContextCompat.getDrawable(context, R.drawable.booking_summary_element_bg)
            layoutTransition = LayoutTransition()
            clipToPadding = false
            clipChildren = false
        }
    }

    private fun bindViewModel(bookingViewModel: BookingViewModel) {
        if (observing) return

        pickupBinding.summaryItem = bookingViewModel.pickupSummary
        dropoffBinding.summaryItem = bookingViewModel.dropoffSummary

        // Drops subscriptions left from an earlier bind before new ones are added.
        compositeDisposable.clear()
        // Seed text, shown until each location stream emits.
        bookingViewModel.pickupSummary.value = addressUnavailableText
        bookingViewModel.dropoffSummary.value = addressUnavailableText

        val dropoffLabel = context.getString(R.string.no_location_selected_hint)

        compositeDisposable.add(
            bookingViewModel.pickupSelection.observeBookingState().subscribe(
                { bookingViewModel.pickupSummary.value = describeLocation(it) },
                PickupLocationErrorLogger
            )
        )

        compositeDisposable.add(
            bookingViewModel.dropoffSelection.observeBookingState().subscribe(
                { bookingViewModel.dropoffSummary.value = if (it.isManual()) describeLocation(it) else dropoffLabel },
                DropoffLocationErrorLogger
            )
        )

        // Each bookingState change goes to both rows. The returned callback is kept so that
        // unbindViewModel can remove it.
        pickupDisposable = bookingViewModel.bookingState.observeField { bookingState ->
            bookingViewModel.pickupSummary.updateForState(bookingState)
            bookingViewModel.dropoffSummary.updateForState(bookingState)
        }

        // Pushes the seeded text into the views before the binding is marked active.
        executePendingBindings()
        observing = true
    }

    private fun unbindViewModel(bookingViewModel: BookingViewModel) {
        if (!observing) return

        // Clear, unlike dispose, leaves the composite usable for the next bind.
        compositeDisposable.clear()
        pickupDisposable?.run {
            bookingViewModel.bookingState.removeOnPropertyChangedCallback(this)
            pickupDisposable = null
        }
        dropoffDisposable?.run {
            bookingViewModel.serviceHoursBlocked.removeOnPropertyChangedCallback(this)
            dropoffDisposable = null
        }

        observing = false
    }

    fun executePendingBindings() {
        pickupBinding.executePendingBindings()
        dropoffBinding.executePendingBindings()
    }

    /**
     * Located results with a HOME or WORK source show the saved-place label, other located results
     * show their main description, and unlocated results show the address-unavailable text.
     */
    private fun describeLocation(
        bookingResult: BookingResult
    ): String =
        when (bookingResult) {
            is BookingResult.LocatedResult -> {
                val location = bookingResult.location
                when (location.source) {
                    ChariotLocation.Alias.HOME -> context.getString(R.string.home_address)
                    ChariotLocation.Alias.WORK -> context.getString(R.string.work_address)
                    else -> location.mainDisplayDescription
                }
            }
            is BookingResult.UnlocatedResult -> addressUnavailableText
        }

}
