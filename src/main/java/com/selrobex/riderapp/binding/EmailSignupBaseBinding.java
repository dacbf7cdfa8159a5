/*
 * Declares the views and bindable variables of the e-mail sign-up screen. It holds nine public
 * final views, set once in the constructor, and three protected variables: the view model and the
 * submit and resend listeners, which subclasses store through the abstract setters. Only the view
 * model has a getter, so callers can set the listeners but not read them back.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.email.EmailSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

public abstract class EmailSignupBaseBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final EditText emailInput;
    public final ImageView statusIcon;
    public final ProgressButton submitButton;
    public final TextView errorText;
    public final TextView resendButton;
    public final ImageView resendIcon;
    public final TextView titleText;
    public final View rootView;

    protected View.OnClickListener mSubmitClickListener;
    protected View.OnClickListener mResendClickListener;
    protected EmailSignupViewModel viewModel;
    /**
     * Each view argument is stored in the field of the same name. The superclass receives the root
     * and the number of observable slots the subclass will register.
     */
    protected EmailSignupBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View rootView
        , ImageButton backButton
        , EditText emailInput
        , ImageView statusIcon
        , ProgressButton submitButton
        , TextView errorText
        , TextView resendButton
        , ImageView resendIcon
        , TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
        this.backButton = backButton;
        this.emailInput = emailInput;
        this.statusIcon = statusIcon;
        this.submitButton = submitButton;
        this.errorText = errorText;
        this.resendButton = resendButton;
        this.resendIcon = resendIcon;
        this.titleText = titleText;
    }
    public EmailSignupViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Implementations must store the argument in viewModel, because getViewModel only returns that
     * field.
     */
    public abstract void setViewModel(EmailSignupViewModel viewModel);
    public abstract void setSubmitClickListener(View.OnClickListener submitClickListener);
    public abstract void setResendClickListener(View.OnClickListener resendClickListener);
}
