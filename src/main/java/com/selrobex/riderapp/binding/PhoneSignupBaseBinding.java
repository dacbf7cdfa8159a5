/*
 * Declares the phone sign-up screen's continue button, country-code wheel and title. It also holds
 * a bindable view model and click listener, which subclasses store through abstract setters and
 * callers read back through the getters.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrobex.nikepicker.WheelView;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupViewModel;

public abstract class PhoneSignupBaseBinding extends ViewDataBinding {
    public final Button continueButton;
    public final WheelView countryCodeWheel;
    public final TextView countryCodesTitle;

    protected View.OnClickListener clickListener;
    protected PhoneSignupViewModel viewModel;
    /**
     * The three views are fixed for the binding's lifetime; only the view model and listener
     * change later, through the setters.
     */
    protected PhoneSignupBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button continueButton
        , WheelView countryCodeWheel
        , TextView countryCodesTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.countryCodeWheel = countryCodeWheel;
        this.countryCodesTitle = countryCodesTitle;
    }
    public PhoneSignupViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(PhoneSignupViewModel viewModel);
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public abstract void setClickListener(View.OnClickListener clickListener);
}
