/*
 * Abstract base for the ride-info layout binding. It holds final references to its six views and
 * the RideDetailPageViewModel being shown, and leaves setRideInfo to the subclass, which registers
 * the model for change tracking.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.ride_detail.RideDetailPageViewModel;

public abstract class RideInfoBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView photoImage;
    public final TextView timeText;
    public final TextView priceText;

    /**
     * The views arrive already cast by the subclass, in this parameter order, and localFieldCount
     * tells ViewDataBinding how many observable fields to track.
     */
    protected RideInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button actionButton
        , TextView titleText
        , TextView subtitleText
        , ImageView photoImage
        , TextView timeText
        , TextView priceText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.photoImage = photoImage;
        this.timeText = timeText;
        this.priceText = priceText;
    }
    /**
     * Returns the model last passed to setRideInfo, or null before any is set.
     */
    public RideDetailPageViewModel getRideInfo() {
        return rideInfo;
    }

    public abstract void setRideInfo(RideDetailPageViewModel rideInfo);

    protected RideDetailPageViewModel rideInfo;
}
