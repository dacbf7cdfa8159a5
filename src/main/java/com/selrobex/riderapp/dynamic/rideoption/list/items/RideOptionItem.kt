/*
 * Renders one bookable ride option as a clickable row. The row shows a pickup title, a destination
 * line, a price or status and a selected background. The item holds the selected flag and rebuilds
 * its view model on every bind. setSelected changes the flag and calls notifyChanged, which makes
 * Groupie rebind with the new value. A click passes the ride option to the onBookRide callback
 * given by the owner.
 */
package com.selrobex.riderapp.dynamic.rideoption.list.items

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.ViewDataBinding
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideOptionItemBinding2
import com.selrobex.riderapp.dynamic.enums.millisToMinutes
import com.selrobex.riderapp.dynamic.enums.millisToSeconds
import com.selrobex.riderapp.dynamic.ride_detail.EtaFormatter
import com.selrobex.riderapp.dynamic.rideoption.time.RideOption
import com.selrobex.riderapp.dynamic.util.TimeFormatter2
import com.selrobex.riderapp.dynamic.util.TimeSource
import com.xwray.groupie.databinding.BindableItem
import java.text.NumberFormat

/**
 * The ride option's id is passed to BindableItem as this item's id.
 */
class RideOptionItem(val index: Int,
                     val rideOption: RideOption,
                     private val clock: TimeSource,
                     private val onBookRide: (RideOption) -> Unit,
                     private val selectable: Boolean,
                     selected: Boolean)
    : BindableItem<ViewDataBinding>(rideOption.id) {

    override fun getLayout(): Int = R.layout.rideoptions_list_item_ride
    override fun isClickable(): Boolean = true

    private var selected: Boolean = selected

    override fun bind(binding: ViewDataBinding, position: Int) {
        bindViewModel(binding as RideOptionItemBinding2, position)
    }

    /**
     * Unchanged values return early, which avoids a needless rebind. A change triggers
     * notifyChanged so that bind creates a view model with the new flag.
     */
    fun setSelected(defaultSelected: Boolean) {
        if (selected == defaultSelected) {
            return
        }
        selected = defaultSelected
        notifyChanged()
    }

    /**
     * Equality and the hash both rest on the ride option alone, so they stay consistent with each
     * other.
     */
    override fun equals(other: Any?) = other is RideOptionItem && other.rideOption == rideOption
    override fun hashCode(): Int = rideOption.hashCode()

    fun bindViewModel(viewBinding: RideOptionItemBinding2, position: Int) {
        val context = viewBinding.root.context
        viewBinding.item =
                RideOptionItemViewModel(context, clock, rideOption, onBookRide, selected)
    }

    class RideOptionItemViewModel(private val context: Context,
                                  clock: TimeSource,
                                  val rideOption: RideOption,
                                  private val onBookRide: (RideOption) -> Unit,
                                  private var selected: Boolean)
        : BaseObservable() {

        private val detailFormatter: EtaFormatter = EtaFormatter(context.resources, clock)
        private val timeFormatter: TimeFormatter2 = TimeFormatter2(context)
        private val currencyFormat: NumberFormat = NumberFormat.getCurrencyInstance()
        private var background = R.drawable.list_item_background_selected

        /**
         * Chooses the selected drawable only while this model's flag is set; otherwise it uses the
         * plain list background.
         */
        fun getBackgroundResource(): Int {
            return if (selected) { R.drawable.list_item_background_selected }
            else R.drawable.list_item_background
        }
        /**
         * The branches are tried in order. A WAV option shows its trip length in minutes, and an
         * option with no pickup ETA shows the book prompt. A custom time slot shows a formatted
         * date and time. Every other option shows a relative ETA computed by EtaFormatter from
         * seconds. The null check comes before the branches that use !!.
         */
        val title: String get() = when {
            rideOption.isWav ->
                context.getString(
                        R.string.ride_option_x_min_trip,
                        rideOption.durationMs.millisToMinutes().toString())
            rideOption.pickupEta == null ->
                context.getString(R.string.ride_option_book_ride_for_eta)
            rideOption.isForCustomTimeSlot -> context.getString(
                    R.string.ride_option_at_x,
                    timeFormatter.formatDateTime(rideOption.pickupEta!!))
            else ->
                detailFormatter.formatPickupEta(rideOption.pickupEta!!.millis.millisToSeconds())
        }

        /**
         * A WAV option shows the book prompt. Without a dropoff ETA the line shows only the
         * chariot id, which is null when no chariot is set. Otherwise it also shows the formatted
         * dropoff time.
         */
        val destinationText: String get() {
            return when {
                rideOption.isWav ->
                    context.getString(R.string.ride_option_book_ride_for_eta)
                rideOption.dropoffEta == null -> context.getString(
                        R.string.ride_option_x_destination_no_eta,
                        rideOption.chariot?.chariotId)
                else -> {
                    val dropoffTime = timeFormatter.formatDateTime(rideOption.dropoffEta!!)
                    context.getString(
                            R.string.ride_option_x_destination_eta_x,
                            rideOption.chariot?.chariotId,
                            dropoffTime)
                }
            }
        }

        /**
         * A full option shows the full label. A positive amount is formatted as currency, and a
         * zero or negative amount shows the book label.
         */
        fun getPriceText(): String {
            val price = rideOption.price
            return when {
                rideOption.isFull -> context.resources.getString(R.string.ride_options_full)
                price.amount.signum() > 0 -> {
                    // The single formatter is reused, so the price's currency is set right before
                    // each format call.
                    currencyFormat.currency = price.currency
                    currencyFormat.format(price.amount)
                }
                else -> context.resources.getString(R.string.ride_options_book)
            }
        }

        /**
         * A full option is disabled, which matches the full label that getPriceText shows for it.
         */
        val isEnabled: Boolean get() = !rideOption.isFull

        fun onClick() {
            onBookRide(rideOption)
        }
    }
}
