/*
 * Data-binding adapters that connect ride-time options and ride-option selection to views. Each
 * time option is turned into a label with TimeFormatter2, both for a single TextView and for the
 * items of a WheelView. The last three adapters form a two-way binding on RideOptionsMap's
 * selected id: the framework installs the change listener, pushes new ids through the setter, and
 * reads the current id back through the getter once the listener fires.
 */
package com.selrobex.riderapp.dynamic.rideoption.binding

import android.databinding.BindingAdapter
import android.databinding.InverseBindingAdapter
import android.databinding.InverseBindingListener
import android.widget.TextView
import com.selrobex.nikepicker.WheelView
import com.selrobex.riderapp.dynamic.rideoption.map.RideOptionsMap
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption
import com.selrobex.riderapp.dynamic.util.TimeFormatter2

object RideOptionBindings {

    @JvmStatic
    @BindingAdapter("binding_rideOptionsTime")
    fun bindName(view: TextView, rideTimeOption: RideTimeOption?) {
        // A null option sets the text to null, which clears the label.
        view.text = rideTimeOption?.let { TimeFormatter2(view.context).formatTimeSlot(it) }
    }

    @JvmStatic
    @BindingAdapter("binding_rideOptionsTimes", "selected_time")
    fun bindWheel(view: WheelView, options: List<RideTimeOption>?, selected: RideTimeOption?) {
        val f = TimeFormatter2(view.context)
        // If either the list or the selection is null, nothing runs and the wheel keeps its
        // previous items and position.
        options?.let {
            selected?.also { sel ->
                val labels = options.map(f::formatTimeSlot)
                // The selection is matched by formatted label, not by object equality, so options
                // with the same label resolve to the first index that has it.
                val currentSelection = f.formatTimeSlot(sel)

                view.setItems(labels)
                // Falls back to the first item when the selection is not among the labels
                val indexOf = labels.indexOf(currentSelection)
                view.selectedItemPosition = if (indexOf > -1) indexOf else 0
            }
        }
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "selected_ride_option")
    fun getSelectedRideOptionId(rideOptionsMap: RideOptionsMap): Long? {
        return rideOptionsMap.selectedRideOptionId
    }

    @JvmStatic
    @BindingAdapter("selected_ride_option")
    fun setSelectedRideOptionId(rideOptionsMap: RideOptionsMap, id: Long?) {
        rideOptionsMap.selectedRideOptionId = id
    }

    @JvmStatic
    @BindingAdapter("selected_ride_optionAttrChanged")
    fun bindSelectedChangeListener(rideOptionsMap: RideOptionsMap, selection: InverseBindingListener?) {
        // Replaces any earlier listener; when selection is null the callback does nothing.
        rideOptionsMap.onSelectedRideOptionIdChangeListener = { selection?.onChange() }
    }
}
