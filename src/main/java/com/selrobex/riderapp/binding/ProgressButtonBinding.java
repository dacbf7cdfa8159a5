/*
 * Abstract binding for a progress button layout, exposing its ProgressBar and label TextView as
 * public fields and holding the ProgressButtonState model. The subclass passes the views to this
 * constructor and implements setModel, and getModel returns whatever was last stored.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

public abstract class ProgressButtonBinding extends ViewDataBinding {

    protected ProgressButton.ProgressButtonState model;

    public final ProgressBar progressBar;
    public final TextView labelView;

    protected ProgressButtonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ProgressBar progressBar, TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.labelView = labelView;
    }

    public ProgressButton.ProgressButtonState getModel() {
        return model;
    }

    public abstract void setModel(ProgressButton.ProgressButtonState model);
}
