/*
 * Abstract binding for the ride-complete layout, exposing two buttons and title, message and
 * amount text views as public fields set once by the constructor. It keeps a RideCompleteViewModel
 * in a protected field and leaves setViewModel to a subclass.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.ride_detail.RideCompleteViewModel;

public abstract class RideCompleteBinding extends ViewDataBinding {

    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView amountView;

    protected RideCompleteViewModel viewModel;

    protected RideCompleteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button primaryButton, Button secondaryButton, TextView titleView, TextView messageView, TextView amountView) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleView = titleView;
        this.messageView = messageView;
        this.amountView = amountView;
    }

    public abstract void setViewModel(RideCompleteViewModel viewModel);
}
