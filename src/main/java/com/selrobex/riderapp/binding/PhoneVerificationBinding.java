/*
 * Declares the views and bindable variables of a phone verification layout binding. The views are
 * a progress button, title, subtitle and resend texts, and a code container that holds both a
 * plain EditText and a SegmentedEditText. The getters return the protected fields directly. The
 * setters are abstract so a subclass can pair each assignment with its own dirty-bit bookkeeping
 * and rebind request.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.SegmentedEditText;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

public abstract class PhoneVerificationBinding extends ViewDataBinding {

    // views
    public final ProgressButton progressButton;
    public final TextView titleText;
    public final FrameLayout codeContainer;
    public final EditText codeInput;
    public final TextView subtitleText;
    public final SegmentedEditText segmentedCodeInput;
    public final TextView resendText;

    // variables
    protected View.OnClickListener submitClickListener;
    protected View.OnClickListener secondaryClickListener;
    protected PhoneVerificationSignupViewModel viewModel;

    /**
     * localFieldId is passed unchanged to the ViewDataBinding constructor as its third argument.
     * The view references are only stored.
     */
    protected PhoneVerificationBinding(DataBindingComponent bindingComponent, View root,
                                       int localFieldId, ProgressButton progressButton, TextView titleText, FrameLayout codeContainer,
                                       EditText codeInput, TextView subtitleText, SegmentedEditText segmentedCodeInput,
                                       TextView resendText) {
        super(bindingComponent, root, localFieldId);
        this.progressButton = progressButton;
        this.titleText = titleText;
        this.codeContainer = codeContainer;
        this.codeInput = codeInput;
        this.subtitleText = subtitleText;
        this.segmentedCodeInput = segmentedCodeInput;
        this.resendText = resendText;
    }

    public View.OnClickListener getSubmitClickListener() {
        return submitClickListener;
    }

    public abstract void setSubmitClickListener(View.OnClickListener submit);

    public View.OnClickListener getSecondaryClickListener() {
        return secondaryClickListener;
    }

    public abstract void setSecondaryClickListener(View.OnClickListener resend);

    /**
     * Returns whatever a subclass's setViewModel last stored in the protected field.
     */
    public PhoneVerificationSignupViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(PhoneVerificationSignupViewModel viewModel);
}
