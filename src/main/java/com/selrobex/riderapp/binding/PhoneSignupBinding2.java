/*
 * Declares the views and bindable variables for a phone signup layout binding. The setters are
 * left abstract so a subclass can pair each assignment with its own dirty-bit bookkeeping and
 * rebind request. The constructor only stores the view references it receives, and the protected
 * variable fields are written by subclass setters and read back when the subclass rebinds.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.phone.PhoneInputEditText;
import com.selrobex.riderapp.dynamic.signup.phone.PhoneSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

public abstract class PhoneSignupBinding2 extends ViewDataBinding {

    // views
    public final ProgressButton progressButton;
    public final TextView note;
    public final PhoneInputEditText phoneNumber;
    public final TextView leftLink;
    public final TextView rightLink;
    public final TextView titleText;

    // variables
    protected View.OnClickListener submitClickListener;
    protected View.OnClickListener leftClickListener;
    protected View.OnClickListener rightClickListener;
    protected PhoneSignupViewModel viewModel;

    /**
     * Parameter and field names differ: noteText is stored in note and phoneInput is stored in
     * phoneNumber. The int is passed unchanged to the ViewDataBinding constructor.
     */
    protected PhoneSignupBinding2(DataBindingComponent bindingComponent, View root, int localFieldId, ProgressButton progressButton, TextView noteText, PhoneInputEditText phoneInput, TextView leftLink, TextView rightLink, TextView titleText) {
        super(bindingComponent, root, localFieldId);
        this.progressButton = progressButton;
        this.note = noteText;
        this.phoneNumber = phoneInput;
        this.leftLink = leftLink;
        this.rightLink = rightLink;
        this.titleText = titleText;
    }

    public abstract void setSubmitClickListener(View.OnClickListener submit);

    public abstract void setLeftClickListener(View.OnClickListener submit);

    public abstract void setRightClickListener(View.OnClickListener submit);

    public abstract void setViewModel(PhoneSignupViewModel viewModel);
}
