/*
 * Holds the views of a route stop row that a subclass fills from a RouteInfoViewModel: a nested
 * stop list, address, name and title texts, an icon, a thumbnail, two divider views and a layout
 * guideline. The view references are final and set once by the constructor. The model is stored by
 * the subclass's setRouteStop and read back through getRouteStop.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.schedules.route_info.RouteInfoViewModel;

public abstract class RouteStopBaseBinding extends ViewDataBinding {

    public final RecyclerView stopsRecycler;
    public final TextView addressText;
    public final View upperDivider;
    public final ImageView iconImage;
    public final View lowerDivider;
    public final TextView titleText;
    public final Guideline marginGuide;
    public final TextView nameText;
    public final ImageView thumbnail;
    /**
     * Written only by subclasses in setRouteStop; it stays null until a model is set.
     */
    protected RouteInfoViewModel mRouteStop;

    /**
     * Receives views the subclass has already located; the local field count is handed to
     * ViewDataBinding for its observer slots.
     */
    protected RouteStopBaseBinding(DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , RecyclerView stopsRecycler
        , TextView addressText
        , View upperDivider
        , ImageView iconImage
        , View lowerDivider
        , TextView titleText
        , Guideline marginGuide
        , TextView nameText
        , ImageView thumbnail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stopsRecycler = stopsRecycler;
        this.addressText = addressText;
        this.upperDivider = upperDivider;
        this.iconImage = iconImage;
        this.lowerDivider = lowerDivider;
        this.titleText = titleText;
        this.marginGuide = marginGuide;
        this.nameText = nameText;
        this.thumbnail = thumbnail;
    }
    public RouteInfoViewModel getRouteStop() {
        return mRouteStop;
    }

    public abstract void setRouteStop(RouteInfoViewModel RouteStop);
}
