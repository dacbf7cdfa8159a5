/*
 * Gives one ride detail item a typed binding that is split into a top and a bottom
 * ConstraintLayout. It holds name, subtitle, detail and amount texts and avatar and icon images,
 * all fed from a WavRideDetailBindable. The getter returns the stored item. setRideDetail is
 * abstract, so the implementation decides how the item is stored, observed and drawn.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.ride_detail.WavRideDetailBindable;

public abstract class RideDetailItemBinding extends ViewDataBinding {
    public final TextView nameText;
    public final TextView subtitleText;
    public final ImageView avatarImage;
    public final ImageView iconImage;
    public final TextView detailText;
    public final TextView amountText;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;
    /**
     * Null until an implementation stores an item.
     */
    protected WavRideDetailBindable rideDetail;

    protected RideDetailItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView nameText
        , TextView subtitleText
        , ImageView avatarImage
        , ImageView iconImage
        , TextView detailText
        , TextView amountText
        , ConstraintLayout topLayout
        , ConstraintLayout bottomLayout
    ) {
        // _localFieldCount is handed to the base class unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.detailText = detailText;
        this.amountText = amountText;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    /**
     * The implementation is expected to store the value that getRideDetail returns.
     */
    public abstract void setRideDetail(WavRideDetailBindable rideDetail);

    public WavRideDetailBindable getRideDetail() {
        return rideDetail;
    }

}
