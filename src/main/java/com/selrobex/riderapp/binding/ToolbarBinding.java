/*
 * Abstract base for a toolbar binding. It holds the Toolbar view and the RouteListViewModel, which
 * the subclass sets through setScheduleViewModel.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selrobex.riderapp.dynamic.schedules.RouteListViewModel;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    protected ToolbarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
    public abstract void setScheduleViewModel(RouteListViewModel scheduleViewModel);

    protected RouteListViewModel scheduleViewModel;
}
