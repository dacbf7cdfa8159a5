/*
 * Creates TimeSlotPickerViewModel instances, which take no dependencies, so getFactory can hand
 * the same stateless factory to every caller.
 */
package com.selrobex.riderapp.dynamic.rideoption.list;

import dagger.internal.Factory;

public final class TimeSlotPickerViewModelFactory implements Factory<TimeSlotPickerViewModel> {
  private static final TimeSlotPickerViewModelFactory INSTANCE = new TimeSlotPickerViewModelFactory();

  public TimeSlotPickerViewModelFactory() {
  }

  @Override
  public TimeSlotPickerViewModel get() {
    // Each call builds a new view model; nothing is cached.
    return createViewModel();
  }

  public static TimeSlotPickerViewModel createViewModel() {
    return new TimeSlotPickerViewModel();
  }

  public static TimeSlotPickerViewModelFactory getFactory() {

    return INSTANCE;
  }
}
