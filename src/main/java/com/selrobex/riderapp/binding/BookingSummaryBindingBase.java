/*
 * Declares the label and value text views of a booking summary layout and a view model slot. A
 * subclass implements setViewModel.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.booking.banner.BookingModel;

public abstract class BookingSummaryBindingBase extends ViewDataBinding {
    public final TextView labelText;
    public final TextView valueText;

    /**
     * Protected and without a getter, so subclasses read it directly.
     */
    protected BookingModel mViewModel;

    protected BookingSummaryBindingBase(DataBindingComponent bindingComponent,
                                        View root, int localFieldCount, TextView labelText,
                                        TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
    }

    public abstract void setViewModel(BookingModel viewModel);

}
