/*
 * Base type for a stop row binding that holds one StopItemViewModel and exposes an icon and three
 * text views. The concrete subclass decides which view model value goes into which view, and it
 * stores the item in mItem for getItem to return.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.StopItemViewModel;

public abstract class AddressRouteItemBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView distanceText;
    /**
     * Null until the subclass's setItem runs, so getItem returns null before then.
     */
    protected StopItemViewModel mItem;

    protected AddressRouteItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView iconView
            , TextView titleText
            , TextView subtitleText
            , TextView distanceText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.distanceText = distanceText;
    }

    public StopItemViewModel getItem() {
        return mItem;
    }

    public abstract void setItem(StopItemViewModel item);

}
