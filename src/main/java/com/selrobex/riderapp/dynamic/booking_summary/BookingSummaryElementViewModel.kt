/*
 * Holds the bindable state for one pickup or dropoff row in the booking summary: its address text,
 * title, icon and visibility. A data-binding layout reads the @Bindable getters. The setters of
 * value, titleRes and visibility call notifyPropertyChanged so that the row redraws. The owning
 * view writes value as location results arrive, and it calls updateForState on each booking state
 * change to decide whether the row shows and which title it carries.
 */
package com.selrobex.riderapp.dynamic.booking_summary

import android.databinding.BaseObservable
import android.databinding.Bindable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.view.View
import com.selrobex.riderapp.BR
import com.selrobex.riderapp.R
import com.selrobex.riderapp.dynamic.booking.BookingTarget
import com.selrobex.riderapp.dynamic.booking.LocationState
import io.reactivex.disposables.CompositeDisposable

class BookingSummaryElementViewModel(
    private val type: ElementType,
    private val state: BookingTarget,
    private val now: org.joda.time.DateTime,
    private val locationProvider: LocationState
) : BaseObservable() {

    enum class ElementType { PICKUP, DROPOFF }

    /**
     * Address text shown in the row, replaced as location results arrive; each assignment notifies
     * BR.value so the bound text updates.
     */
    var value: String? = null
        @Bindable get() {
            return field
        }
        set(value) {
            field = value
            notifyPropertyChanged(BR.value)
        }

    var titleRes: Int = R.string.empty_string
        @Bindable get
        private set(value) {
            field = value
            notifyPropertyChanged(BR.titleRes)
        }

    @ColorRes
    val textColorRes: Int = R.color.text_tertiary

    @Bindable
    val iconRes: Int = when (type) {
        ElementType.PICKUP-> R.drawable.ic_stop_teal
        ElementType.DROPOFF -> R.drawable.ic_stop_purple
    }

    @DrawableRes
    var backgroundRes: Int = 0
        @Bindable get
        private set

    var visibility: Int = 0
        @Bindable get
        private set(value) {
            field = value
            notifyPropertyChanged(BR.visibility)
        }

    private val compositeDisposable = CompositeDisposable()

    fun onViewStarted() {
    }

    /**
     * The pickup row always shows with the pickup title. The dropoff row is GONE while the state
     * is PICKUP and visible with the dropoff title otherwise. When the row is hidden, titleRes
     * keeps whatever value it had before.
     */
    fun updateForState(bookingState: BookingTarget) {
        when (type) {
            ElementType.PICKUP -> {
                visibility = View.VISIBLE
                titleRes = R.string.pickup_near
            }
            ElementType.DROPOFF -> {
                if (bookingState == BookingTarget.PICKUP) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    titleRes = R.string.dropoff_near
                }
            }
        }
    }

    fun refreshLocation() {
        locationProvider.refresh()
    }

    fun onViewStopped() {
        compositeDisposable.dispose()
    }
}
