/*
 * Abstract binding holding the BookingViewModel for a booking layout; BookingBindingImpl2 stores
 * it through setBookingViewModel and calls it when the container is clicked.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selrobex.riderapp.dynamic.booking.BookingViewModel;

public abstract class BookingBinding2 extends ViewDataBinding {
  protected BookingViewModel mViewModel;

  protected BookingBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBookingViewModel(BookingViewModel bookingViewModel);
}
