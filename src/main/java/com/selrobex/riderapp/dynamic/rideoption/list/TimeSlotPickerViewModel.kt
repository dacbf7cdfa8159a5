/*
 * Backs a time slot picker: it holds the slot list and the current selection as bindable
 * properties, and sends a picked slot or a cancel out as Event values through LiveData.
 */
package com.selrobex.riderapp.dynamic.rideoption.list

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.selrobex.riderapp.dynamic.core.BaseViewModel
import com.selrobex.riderapp.dynamic.core.Event
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption

class TimeSlotPickerViewModel : BaseViewModel() {

  var timeSlots: List<RideTimeOption> by bindable(emptyList<RideTimeOption>(), 157)

  /**
   * Starts as Immediate, so a selection exists before any slots are set.
   */
  var selectedTimeSlot: RideTimeOption by bindable<RideTimeOption>(RideTimeOption.Immediate, 48)

  val selectedTime: LiveData<Event<RideTimeOption>> = MutableLiveData<Event<RideTimeOption>>()
  val cancelEvent: LiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()

  fun selectTimeSlot(index: Int) {
    // Looks the slot up by position, so index must be from 0 to timeSlots.size - 1 or the lookup
    // throws; with three slots, index 2 emits the last one.
    selectedTime.setLiveValue(Event(timeSlots[index]))
  }

  fun onCancel() {
    cancelEvent.setLiveValue(Event(Unit))
  }
}
