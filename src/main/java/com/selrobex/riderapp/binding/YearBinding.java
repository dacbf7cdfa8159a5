/*
 * Abstract binding for a year header row, exposing its TextView publicly and holding the
 * ListItem.Header that getYearModel returns and the subclass's setYearModel assigns.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.fragments.ridehistory.ListItem;

public abstract class YearBinding extends ViewDataBinding {

    protected ListItem.Header yearModel;

    // Views bound to the layout binding
    public final TextView yearView;

    protected YearBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView yearView) {
        super(bindingComponent, root, localFieldCount);
        this.yearView = yearView;
    }
    public ListItem.Header getYearModel() {
        return yearModel;
    }

    public abstract void setYearModel(ListItem.Header yearModel);
}
