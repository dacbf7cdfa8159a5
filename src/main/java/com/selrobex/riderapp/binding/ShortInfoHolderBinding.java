/*
 * Holds the nested ride-info binding of an included layout and a plain root view. The nested
 * binding is registered as contained, so this binding acts as its container.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ShortInfoHolderBinding extends ViewDataBinding {

    public final RideInfoItemBinding rideInfoItem;

    public final View rootView;

    protected ShortInfoHolderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RideInfoItemBinding rideInfoItem, View rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rideInfoItem = rideInfoItem;
        setContainedBinding(this.rideInfoItem);
        this.rootView = rootView;
    }
}
