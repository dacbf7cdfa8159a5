/*
 * Abstract base for a route-info binding that holds origin and destination TextViews and the
 * ScheduleTimesViewModel being shown. The model is set through the abstract setRouteInfo and read
 * back through getRouteInfo.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.schedules.route_info.ScheduleTimesViewModel;

public abstract class RouteInfoBinding2 extends ViewDataBinding {
    public final TextView originText;
    public final TextView destinationText;

    protected RouteInfoBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView originText
        , TextView destinationText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.originText = originText;
        this.destinationText = destinationText;
    }
    public ScheduleTimesViewModel getRouteInfo() {
        return routeInfo;
    }

    public abstract void setRouteInfo(ScheduleTimesViewModel routeInfo);

    protected ScheduleTimesViewModel routeInfo;
}
