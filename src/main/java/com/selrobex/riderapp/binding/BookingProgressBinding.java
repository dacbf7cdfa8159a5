/*
 * Declares the abstract binding for a booking progress layout. A subclass constructor passes in
 * the progress bar and status text view, which are then fixed, and each subclass decides how
 * setBookingViewModel stores the view model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.booking.BookingViewModel;

public abstract class BookingProgressBinding extends ViewDataBinding {

    // variables
    protected BookingViewModel bookingViewModel;

    // views
    public final ProgressBar progressBar;
    public final TextView statusText;


    protected BookingProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , ProgressBar progressBar
        , TextView statusText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    public abstract void setBookingViewModel(BookingViewModel bookingViewModel);
}
