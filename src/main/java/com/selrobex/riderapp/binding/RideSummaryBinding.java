/*
 * Abstract binding for a ListItem.RideItem row, exposing date, duration, fare and distance text
 * views as public fields and holding the item they show. getSummary returns the last stored item,
 * and setSummary is left to the subclass.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.fragments.ridehistory.ListItem;

public abstract class RideSummaryBinding extends ViewDataBinding {

    public final TextView dateView;
    public final TextView durationView;
    public final TextView fareView;
    public final TextView distanceView;

    protected ListItem.RideItem summary;

    protected RideSummaryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView dateView, TextView durationView, TextView fareView, TextView distanceView) {
        super(bindingComponent, root, localFieldCount);
        this.dateView = dateView;
        this.durationView = durationView;
        this.fareView = fareView;
        this.distanceView = distanceView;
    }

    public ListItem.RideItem getSummary() {
        return summary;
    }

    public abstract void setSummary(ListItem.RideItem summary);
}
