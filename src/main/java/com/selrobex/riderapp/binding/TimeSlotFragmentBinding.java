/*
 * Declares the binding for a time-slot picker: two dividers, cancel and confirm buttons, a wheel
 * and a title, plus a TimeSlotPickerViewModel stored by a subclass. The static inflate methods
 * inflate the rideoptions_time_slot_fragment layout through DataBindingUtil and cast the result to
 * this type. The one-argument form falls back to the default binding component.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selrobex.nikepicker.WheelView;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotPickerViewModel;

public abstract class TimeSlotFragmentBinding extends ViewDataBinding {

    public final View divider;

    public final Button cancelButton;

    public final Button confirmButton;

    public final WheelView timeWheel;

    public final TextView titleText;

    public final View bottomDivider;

    protected TimeSlotPickerViewModel mViewModel;

    protected TimeSlotFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View divider, Button cancelButton, Button confirmButton, WheelView timeWheel, TextView titleText, View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.timeWheel = timeWheel;
        this.titleText = titleText;
        this.bottomDivider = bottomDivider;
    }

    public TimeSlotPickerViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(TimeSlotPickerViewModel viewModel);

    /**
     * Uses whatever component DataBindingUtil holds as default at call time.
     */
    public static TimeSlotFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TimeSlotFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast holds only because the layout is bound to a subclass of this type.
        // DataBindingUtil.inflate chooses the binding class from the layout id.
        return (TimeSlotFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.rideoptions_time_slot_fragment, root, attachToRoot, bindingComponent);
    }
}
