/*
 * Abstract binding for a ride-booked layout that exposes a check image view and a text view as
 * public fields, set once in the constructor; it holds no model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class RideBookedBinding extends ViewDataBinding {

    public final View checkImageView;
    public final TextView rideBookedView;

    protected RideBookedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View checkImageView, TextView rideBookedView) {
        super(bindingComponent, root, localFieldCount);
        this.checkImageView = checkImageView;
        this.rideBookedView = rideBookedView;
    }
}
