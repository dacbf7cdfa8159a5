/*
 * Holds the five views of a terms screen and its three bindable variables. A subclass supplies the
 * setters, which store into these protected fields; the getters here only read the fields back.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.InputConfirmationCallback;
import com.selrobex.riderapp.dynamic.splash.TermsViewModel;

public abstract class TermsBindingBase extends ViewDataBinding {
    public final Button nextButton;
    public final TextView errorText;
    public final CheckBox termsCheckBox;
    public final TextView termsLinkText;
    public final TextView titleText;

    /**
     * Set through the abstract setters. Each getter returns null until its matching setter has
     * run.
     */
    protected InputConfirmationCallback mLinkHandler;
    protected View.OnClickListener mNextClickListener;
    protected TermsViewModel mViewModel;

    protected TermsBindingBase(DataBindingComponent bindingComponent,
                               View root, int localFieldCount, Button nextButton,
                               TextView errorText,
                               CheckBox termsCheckBox,
                               TextView termsLinkText,
                               TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.nextButton = nextButton;
        this.errorText = errorText;
        this.termsCheckBox = termsCheckBox;
        this.termsLinkText = termsLinkText;
        this.titleText = titleText;
    }

    /**
     * Returns the stored handler as is; it does not trigger a rebind.
     */
    public InputConfirmationCallback getLinkHandler() {
        return mLinkHandler;
    }

    public abstract void setLinkHandler(InputConfirmationCallback linkHandler);
    public TermsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(TermsViewModel viewModel);
    public View.OnClickListener getNextClickListener() {
        return mNextClickListener;
    }

    public abstract void setNextClickListener(View.OnClickListener nextClickListener);

}
