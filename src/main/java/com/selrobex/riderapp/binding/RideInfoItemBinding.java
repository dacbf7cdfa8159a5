/*
 * Declares the holder for one ride-info row: ten view references passed in by a subclass
 * constructor, plus the view model that the subclass keeps in mViewModel. getViewModel returns
 * that protected field directly, so it returns null until an implementation of setViewModel has
 * assigned it.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.rideoption.list.items.BaseRideInfoItem;

public abstract class RideInfoItemBinding extends ViewDataBinding {

    public final View arrowView;

    public final TextView minutesText;

    public final TextView pickupTimeText;

    public final ImageView pickupIcon;

    public final TextView tripTimeText;

    public final TextView routeText;

    public final ImageView routeIcon;

    public final TextView routeNameText;

    public final TextView pickupLabelText;

    public final TextView tripLabelText;

    protected BaseRideInfoItem.BaseRideInfoItemViewModel mViewModel;

    /**
     * The first three arguments go straight to ViewDataBinding. Each view argument is stored as
     * given in its final field, so the subclass constructor decides which mapped view ends up in
     * which field.
     */
    protected RideInfoItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View arrowView, TextView minutesText, TextView pickupTimeText, ImageView pickupIcon, TextView tripTimeText, TextView routeText, ImageView routeIcon, TextView routeNameText, TextView pickupLabelText, TextView tripLabelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowView = arrowView;
        this.minutesText = minutesText;
        this.pickupTimeText = pickupTimeText;
        this.pickupIcon = pickupIcon;
        this.tripTimeText = tripTimeText;
        this.routeText = routeText;
        this.routeIcon = routeIcon;
        this.routeNameText = routeNameText;
        this.pickupLabelText = pickupLabelText;
        this.tripLabelText = tripLabelText;
    }

    public BaseRideInfoItem.BaseRideInfoItemViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implementations must assign mViewModel, because getViewModel has no other source for its
     * result.
     */
    public abstract void setViewModel(BaseRideInfoItem.BaseRideInfoItemViewModel viewModel);
}
