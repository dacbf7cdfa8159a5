/*
 * Abstract binding for the route info layout that holds the RouteStopsViewModel: setRouteInfo in a
 * subclass stores it and getRouteInfo returns it. It exposes no view handles of its own.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selrobex.riderapp.dynamic.schedules.route_info.RouteStopsViewModel;

public abstract class RouteInfoBinding extends ViewDataBinding {
    protected RouteStopsViewModel mRouteInfo;

    protected RouteInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public RouteStopsViewModel getRouteInfo() {
        return mRouteInfo;
    }

    public abstract void setRouteInfo(RouteStopsViewModel routeInfo);
}
