/*
 * Gives a ride detail view a typed binding with seven views: pickup, dropoff, duration, price and
 * status texts, and two icons. It also holds two bound objects, a RideDetailBindable and a
 * RideDetailViewModel. The getters return the stored values. The abstract setters leave storage,
 * observation and rebind scheduling to an implementation.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.ride_detail.RideDetailBindable;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel;

public abstract class RideDetailBinding2 extends ViewDataBinding {
    public final TextView pickupText;
    public final TextView dropoffText;
    public final TextView durationText;
    public final ImageView firstIcon;
    public final TextView priceText;
    public final TextView statusText;
    public final ImageView secondIcon;
    /**
     * Both bound objects are null until an implementation assigns them.
     */
    protected RideDetailBindable rideDetailData;
    protected RideDetailViewModel rideDetailViewModel;

    protected RideDetailBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView pickupText
        , TextView dropoffText
        , TextView durationText
        , ImageView firstIcon
        , TextView priceText
        , TextView statusText
        , ImageView secondIcon
    ) {
        // _localFieldCount is passed through to size the base class's observer slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.pickupText = pickupText;
        this.dropoffText = dropoffText;
        this.durationText = durationText;
        this.firstIcon = firstIcon;
        this.priceText = priceText;
        this.statusText = statusText;
        this.secondIcon = secondIcon;
    }

    /**
     * The implementation must assign the field that getRideDetailData returns.
     */
    public abstract void setRideDetailData(RideDetailBindable rideDetailData);

    public RideDetailBindable getRideDetailData() {
        return rideDetailData;
    }

    public RideDetailViewModel getRideDetailViewModel() {
        return rideDetailViewModel;
    }

    /**
     * Likewise, the implementation is responsible for the field behind getRideDetailViewModel.
     */
    public abstract void setRideDetailViewModel(RideDetailViewModel rideDetailViewModel);

}
