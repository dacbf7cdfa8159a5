/*
 * Abstract base for a one-string layout: it holds the text field that a subclass writes into its
 * text view during a rebind.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public abstract class SingleTextBaseBinding extends ViewDataBinding {

    protected String text;

    protected SingleTextBaseBinding(DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
