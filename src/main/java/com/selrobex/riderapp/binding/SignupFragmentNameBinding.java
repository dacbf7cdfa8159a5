/*
 * Declares the five typed views and the three bound variables of the name signup binding for a
 * subclass to fill in. The constructor forwards the root and the local field count to
 * ViewDataBinding and keeps the views passed in. The getters return the protected fields as they
 * stand, and the abstract setters leave storing and rebinding to the subclass.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.name.NameSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;

/**
 * Base for the name signup layout: the two name fields with their notes and the next button. The
 * subclass binds the view model's two name fields and the two click listeners.
 */
public abstract class SignupFragmentNameBinding extends ViewDataBinding {
    public final EditText firstName;
    public final EditText lastName;
    public final TextView firstNameNote;
    public final TextView lastNameNote;
    public final ProgressButton nextButton;

    /**
     * All three start null. SignupFragmentNameBinding2 writes them in its setters and reads them
     * in executeBindings and in its two-way text listeners.
     */
    protected NameSignupViewModel mViewModel;
    protected View.OnClickListener mNextClickListener;
    protected View.OnClickListener mDoneClickListener;

    protected SignupFragmentNameBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , EditText firstName
        , EditText lastName
        , TextView firstNameNote
        , TextView lastNameNote
        , ProgressButton nextButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstName = firstName;
        this.lastName = lastName;
        this.firstNameNote = firstNameNote;
        this.lastNameNote = lastNameNote;
        this.nextButton = nextButton;
    }

    /**
     * Returns null until the subclass's setViewModel has run.
     */
    public NameSignupViewModel getViewModel() {
        return mViewModel;
    }

    public View.OnClickListener getNextClickListener() {
        return mNextClickListener;
    }

    public View.OnClickListener getDoneClickListener() {
        return mDoneClickListener;
    }

    public abstract void setViewModel(NameSignupViewModel viewModel);
    public abstract void setNextClickListener(View.OnClickListener nextClickListener);
    public abstract void setDoneClickListener(View.OnClickListener doneClickListener);
}
