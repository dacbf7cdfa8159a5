/*
 * Declares the typed view references and the bound variables of the password signup binding, and
 * leaves all binding work to a subclass. A subclass constructor passes in the root, its count of
 * observed local fields and the views it mapped from the layout. The constructor forwards the
 * first three to ViewDataBinding and keeps the views in final public fields, so a fragment can use
 * them directly. The three variable fields are protected so the subclass's own binding code can
 * read them. Only the view model has a public getter.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.InputConfirmationCallback;
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

/**
 * Base for the password signup layout. It holds the views and the three variables; the subclass
 * stores each setter's value in the matching field and rebinds.
 */
public abstract class PasswordFragmentBinding extends ViewDataBinding {
    public final View backgroundView;
    public final ImageButton clearButton;
    public final ImageView shortPasswordErrorView;
    public final ProgressButton submitButton;
    public final TextView passwordHint;
    public final EditText passwordInput;
    public final ImageButton showPasswordButton;
    public final ImageView submittingView;
    public final CheckBox showPasswordCheckBox;
    public final TextView termsErrorView;
    public final TextView termsText;
    public final TextView title;

    /**
     * The two listener fields keep the names setTermsListener and setSubmitClickListener as they
     * stand. Being protected, they can be read only from this package and from subclasses.
     */
    protected InputConfirmationCallback setTermsListener;
    protected View.OnClickListener setSubmitClickListener;
    protected PasswordSignupViewModel viewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to keep for the subclass's
     * registrations. The views must arrive already cast, because each field is final and assigned
     * only here.
     */
    protected PasswordFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View backgroundView
        , ImageButton clearButton
        , ImageView shortPasswordErrorView
        , ProgressButton submitButton
        , TextView passwordHint
        , EditText passwordInput
        , ImageButton showPasswordButton
        , ImageView submittingView
        , CheckBox showPasswordCheckBox
        , TextView termsErrorView
        , TextView termsText
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.clearButton = clearButton;
        this.shortPasswordErrorView = shortPasswordErrorView;
        this.submitButton = submitButton;
        this.passwordHint = passwordHint;
        this.passwordInput = passwordInput;
        this.showPasswordButton = showPasswordButton;
        this.submittingView = submittingView;
        this.showPasswordCheckBox = showPasswordCheckBox;
        this.termsErrorView = termsErrorView;
        this.termsText = termsText;
        this.title = title;
    }

    /**
     * Returns the viewModel field as it stands: the constructor never assigns it, so this is null
     * until something sets it.
     */
    public PasswordSignupViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The three setters are abstract, so what setting a variable does (storing it, marking it
     * dirty, rebinding) is decided entirely by the subclass.
     */
    public abstract void setTermsListener(InputConfirmationCallback termsListener);
    public abstract void setSubmitClickListener(View.OnClickListener submitClickListener);
    public abstract void setViewModel(PasswordSignupViewModel viewModel);
}
