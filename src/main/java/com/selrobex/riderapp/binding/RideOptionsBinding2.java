/*
 * Holds the nested ride-info binding of an included layout and a plain root view.
 * setContainedBinding makes this binding the container of the nested one.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class RideOptionsBinding2 extends ViewDataBinding {

    public final RideInfoItemBinding rideInfoItem;

    public final View rootView;

    protected RideOptionsBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RideInfoItemBinding rideInfoItem, View rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rideInfoItem = rideInfoItem;
        setContainedBinding(this.rideInfoItem);
        this.rootView = rootView;
    }
}
