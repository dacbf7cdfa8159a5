/*
 * Declares the list and empty-state text views of the ride history list header and holds the
 * RideHistoryViewModel bound as the fragment variable; a concrete subclass implements setFragment
 * and supplies the views.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.fragments.ridehistory.RideHistoryViewModel;

public abstract class ListHeaderBinding extends ViewDataBinding {
    public final RecyclerView cityList;

    public final TextView emptyText;

    /**
     * Returned by getFragment; stays null until setFragment is called.
     */
    protected RideHistoryViewModel mFragment;

    protected ListHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            RecyclerView cityList, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityList = cityList;
        this.emptyText = emptyText;
    }

    public RideHistoryViewModel getFragment() {
        return mFragment;
    }

    public abstract void setFragment(RideHistoryViewModel fragment);
}
