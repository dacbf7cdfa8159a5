/*
 * Holds six text views for the e-mail verification screen, assigned once in the constructor, and
 * two bindable view models: a verification model and a shared sign-up model. Subclasses store each
 * model through its abstract setter into the protected field that the matching getter returns; the
 * getters only return those fields.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.SignupViewModel;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationViewModel;

public abstract class EmailVerificationBaseBinding extends ViewDataBinding {
    public final TextView headerText;
    public final TextView bodyText;
    public final TextView emailText;
    public final TextView resendPrompt;
    public final TextView verifyButtonText;
    public final TextView helpText;

    protected EmailVerificationViewModel emailVerificationViewModel;
    protected SignupViewModel signupViewModel;
    /**
     * The int passed through is the number of observable slots the subclass registers; the text
     * views are stored in argument order.
     */
    protected EmailVerificationBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView headerText
        , TextView bodyText
        , TextView emailText
        , TextView resendPrompt
        , TextView verifyButtonText
        , TextView helpText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.bodyText = bodyText;
        this.emailText = emailText;
        this.resendPrompt = resendPrompt;
        this.verifyButtonText = verifyButtonText;
        this.helpText = helpText;
    }
    public EmailVerificationViewModel getEmailVerificationViewModel() {
        return emailVerificationViewModel;
    }
    public SignupViewModel getSignupViewModel() {
        return signupViewModel;
    }

    public abstract void setSignupViewModel(SignupViewModel signupViewModel);
    public abstract void setEmailVerificationViewModel(EmailVerificationViewModel emailVerificationViewModel);
}
