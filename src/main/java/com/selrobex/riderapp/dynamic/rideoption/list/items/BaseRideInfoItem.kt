/*
 * Adapts a commute into an expandable list row for Groupie's data-binding items. Subclasses supply
 * the layout and, through getBinder, pull the shared RideInfoItemBinding out of their own binding
 * type. Each bind builds a fresh BaseRideInfoItemViewModel and keeps a reference to it. Later
 * rotation changes then animate the arrow on that bound model. The model formats each leg's
 * duration and chooses whether the first and third legs are shown.
 */
package com.selrobex.riderapp.dynamic.rideoption.list.items

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.databinding.BaseObservable
import android.databinding.ViewDataBinding
import android.support.annotation.Keep
import android.view.View
import com.selrobex.riderapp.R
import com.selrobex.riderapp.binding.RideInfoItemBinding
import com.selrobex.riderapp.dynamic.enums.secondsToMinutes
import com.selrobex.riderapp.dynamic.rideoption.time.Commute
import com.selrobex.riderapp.dynamic.rideoption.time.Leg
import com.selrobex.riderapp.dynamic.rideoption.time.Leg.TravelMode
import com.xwray.groupie.databinding.BindableItem

/**
 * A list item that shows information about a commute ([info]) and can be expanded to show more
 * detail.
 */
abstract class BaseRideInfoItem<T : ViewDataBinding>(
        private val info: Commute,
        private val title: Int,
        private val onToggle: (() -> Unit)? = null)
    : BindableItem<T>() {

    /**
     * Holds the view model from the most recent bind; it stays null until the item is first bound.
     */
    private var viewModel: BaseRideInfoItemViewModel? = null
    /**
     * Remembered so that a view model created by a later bind starts with the arrow at its last
     * requested angle instead of 0.
     */
    private var arrowRotation: Float = 0f
    private var animator: ObjectAnimator? = null

    /**
     * The animator reaches the property by name through reflection, so lint cannot check the
     * setter on the view model.
     */
    @SuppressLint("ObjectAnimatorBinding")
    protected fun setArrowRotation(arrowRotation: Float) {
        this.arrowRotation = arrowRotation

        // Before the first bind there is nothing to animate, so only the stored angle is updated.
        val viewModel = viewModel ?: return
        // Cancelling first stops an older animation from overwriting the new one on the same
        // property.
        animator?.cancel()
        val animator = ObjectAnimator.ofFloat(
                viewModel,
                "arrowRotation",
                viewModel.arrowRotation,
                arrowRotation)
        animator.start()
        this.animator = animator
    }

    /**
     * The subclass's getBinder extracts the shared binding. Because a new view model is made here,
     * its expanded flag starts false on every bind.
     */
    override fun bind(viewBinding: T, position: Int) = bindViewModel(getBinder(viewBinding))

    private fun bindViewModel(binding: RideInfoItemBinding) {
        val viewModel = BaseRideInfoItemViewModel(info, title, arrowRotation, onToggle)
        binding.viewModel = viewModel
        this.viewModel = viewModel
    }

    protected abstract fun getBinder(viewBinding: T) : RideInfoItemBinding

    /**
     * View model of a ride information item.
     * @param commute the information to show
     */
    class BaseRideInfoItemViewModel(val commute: Commute,
                                    val title: Int,
                                    arrowRotation: Float,
                                    private val onToggle: (() -> Unit)?) : BaseObservable() {

        private var expanded = false
        private var animator: ObjectAnimator? = null
        val hasOnToggle = onToggle != null

        val isExpanded: Boolean get() = expanded

        var arrowRotation = arrowRotation
            @Keep set(value) {
                field = value
                // Notifies bindings of the arrowRotation property
                notifyPropertyChanged(8)
            }

        fun setExpanded(expanded: Boolean) {
            if (this.expanded == expanded) {
                return
            }
            this.expanded = expanded
            val target = if (expanded) 180f else 0f
            val animator = this.animator
            animator?.cancel()
            val newAnimator = ObjectAnimator.ofFloat(
                    this,
                    "arrowRotation",
                    arrowRotation,
                    target)
            newAnimator.start()
            this.animator = newAnimator
        }

        fun invokeOnToggle() {
            onToggle?.invoke()
        }

        /**
         * All three leg getters format through getLegText; only the legs they read differ.
         */
        fun getFirstLegText(context: Context): String = getLegText(commute.legs.originToPickup, context)
        fun getSecondLegText(context: Context): String = getLegText(commute.legs.pickupToDropoff, context)
        fun getThirdLegText(context: Context): String = getLegText(commute.legs.dropoffToDestination, context)

        /**
         * A wheelchair leg gets an empty label; any other leg gets its duration, converted from
         * seconds to minutes, in the no-space minute format.
         */
        fun getLegText(leg: Leg, context: Context): String =
                if (leg.mode == TravelMode.WHEELCHAIR) "" else {
                    context.getString(R.string.x_min_no_space, leg.duration.toLong().secondsToMinutes())
                }

        val firstLegVisibility: Int get() = getLegVisibility(commute.legs.originToPickup)
        val thirdLegVisibility: Int get() = getLegVisibility(commute.legs.dropoffToDestination)

        /**
         * Wheelchair legs are always shown, and other legs are shown only for a positive duration.
         * For example, a walking leg with duration 0 gives GONE, which collapses its row.
         */
        fun getLegVisibility(leg: Leg): Int = when {
            leg.mode == TravelMode.WHEELCHAIR -> View.VISIBLE
            leg.duration > 0 -> View.VISIBLE
            else -> View.GONE
        }
    }


}
