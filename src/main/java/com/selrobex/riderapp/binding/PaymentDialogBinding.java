/*
 * Abstract binding for the payment dialog that holds the ConfirmationViewModel field; the subclass
 * assigns it in setViewModel and reads it when binding views and handling clicks.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selrobex.riderapp.dialogs.ConfirmationViewModel;

public abstract class PaymentDialogBinding extends ViewDataBinding {

    protected ConfirmationViewModel viewModel;

    protected PaymentDialogBinding(DataBindingComponent bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }
    public abstract void setViewModel(ConfirmationViewModel viewModel);
}
