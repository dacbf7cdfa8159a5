/*
 * Declares the abstract binding for a booking banner layout. It holds the BookingViewModel in a
 * protected field, which the concrete subclass sets through setBookingViewModel and reads when it
 * binds.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selrobex.riderapp.dynamic.booking.BookingViewModel;

public abstract class BookingBinding extends ViewDataBinding {
  protected BookingViewModel mBookingViewModel;

  protected BookingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBookingViewModel(BookingViewModel bookingViewModel);
}
