/*
 * Abstract base for a route-list item binding. It holds the icon ImageView, the route name
 * TextView and the RouteItemViewModel shown, which is set through the abstract setRouteStop and
 * read back through getRouteStop.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.schedules.RouteItemViewModel;

public abstract class RouteStopBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final TextView routeNameText;

    protected RouteStopBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView iconImage
        , TextView routeNameText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.routeNameText = routeNameText;
    }
    public abstract void setRouteStop(RouteItemViewModel routeStop);

    public RouteItemViewModel getRouteStop() {
        return routeStop;
    }

    protected RouteItemViewModel routeStop;
}
