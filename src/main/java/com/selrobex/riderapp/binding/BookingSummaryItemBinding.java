/*
 * Gives one booking summary row a typed binding: an icon and two text views fed from a
 * BookingSummaryElementViewModel. The getter returns the stored item. Storing the item, observing
 * it and scheduling redraws is left to the implementation of setSummaryItem.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryElementViewModel;

public abstract class BookingSummaryItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView titleText;
    public final TextView valueText;
    /**
     * Null until an implementation stores an item.
     */
    protected BookingSummaryElementViewModel summaryItem;

    protected BookingSummaryItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView titleText
        , TextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public BookingSummaryElementViewModel getSummaryItem() {
        return summaryItem;
    }

    /**
     * The implementation is expected to store the value that getSummaryItem returns.
     */
    public abstract void setSummaryItem(BookingSummaryElementViewModel summaryItem);

}
