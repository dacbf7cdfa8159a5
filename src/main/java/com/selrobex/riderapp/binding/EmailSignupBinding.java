/*
 * Binds an EmailSignupViewModel and two click listeners to the e-mail sign-up views through the
 * Android data binding library. Each setter and each observed view-model property change ORs a bit
 * into mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under
 * the lock, calls only the getters whose bits are set and pushes their values to the matching
 * views. Typed text flows the other way, through an inverse listener into setEmailAddress, and
 * back-button clicks reach onPositionClick, which clears the view model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.SignupBindings;
import com.selrobex.riderapp.dynamic.signup.email.EmailSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;
import com.selrobex.riderapp.dynamic.util.binding.TextViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class EmailSignupBinding extends EmailSignupBaseBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the title is found by its resource id, into slot 9; every other view is found
        // through its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 9);
    }
    private final ConstraintLayout rootLayout;
    /**
     * Back-button listener built in the constructor with this binding as its callback and position
     * 1; it is attached only on a full rebind.
     */
    private final View.OnClickListener mCallback1;

    /**
     * Two-way half of the e-mail field. Once attached by the 0x1000 pass, it copies the field's
     * text into the view model through setEmailAddress on every change; with no view model set,
     * the typed text is dropped.
     */
    private InverseBindingListener emailInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.emailAddress
            //         is viewModel.updateEmailAddress((String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(emailInput);
            EmailSignupViewModel viewModel = EmailSignupBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setEmailAddress(callbackArg_0);
            }
        }
    };

    /**
     * Bits: 0x1 view model, 0x2 submit listener, 0x4 resend listener, 0x8 through 0x400 single
     * view-model properties, 0x1000 everything. All bits start set, then invalidateAll in the
     * constructor narrows them to 0x1000.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    private EmailSignupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root ConstraintLayout and bindings[9] the title found by id; the 1
        // declares the single observable slot, used for the view model.
        super(bindingComponent, root, 1
            , (View) bindings[5]
            , (ImageButton) bindings[2]
            , (EditText) bindings[1]
            , (ImageView) bindings[3]
            , (ProgressButton) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[4]
            , (TextView) bindings[9]
            );
        // Views found through their layout tags have those tags cleared here; titleText, found by
        // id, is left alone.
        this.rootView.setTag(null);
        this.backButton.setTag(null);
        this.emailInput.setTag(null);
        this.statusIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        this.errorText.setTag(null);
        this.resendButton.setTag(null);
        this.resendIcon.setTag(null);
        // Stores this binding on the root view so the library can look it up from that view later.
        setRootTag(root);
        mCallback1 = new PositionClickListener(this, 1);
        // Sets the 0x1000 bit so the first pass writes every view and attaches the back listener
        // and text watcher, which only that bit applies.
        invalidateAll();
    }
    public EmailSignupBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into a 10-slot array, one slot per tagged or id-mapped
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10 , sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them: 0x1000 is part of every mask in
                // executeBindings, so one full pass rewrites every view anyway.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setViewModel(EmailSignupViewModel viewModel) {
        // Moves the property observer from any previous view model to this one in slot 0, so its
        // later property changes arrive through onFieldChange; passing null just unregisters.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 alone is enough to re-read every getter, because each per-property mask in
            // executeBindings includes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setSubmitClickListener(View.OnClickListener submitClickListener) {
        this.mSubmitClickListener = submitClickListener;
        synchronized(this) {
            // 0x2 rebinds both the submit button's click and the e-mail field's editor action,
            // since they share this listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setResendClickListener(View.OnClickListener resendClickListener) {
        this.mResendClickListener = resendClickListener;
        synchronized(this) {
            // 0x4 only reattaches the resend button's click listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the view model, is the only registration; any other slot is reported as not
        // handled and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EmailSignupViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for property ids it maps to bits, so other ids cause no rebind. Id 0 marks
     * the whole model through 0x1. Id 90 sets 0x8 and 0x10 (e-mail text and back button). Id 162
     * sets 0x5f0, that is 0x10, 0x20, 0x40, 0x80, 0x100 and 0x400, refreshing every model-driven
     * view except the e-mail text and the resend button.
     */
    private boolean onChangeViewModel(EmailSignupViewModel ViewModel, int fieldId) {
        // field ids are the generated property ids of the view model
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 90: {
                synchronized(this) {
                        mDirtyFlags |= 0x18L;
                }
                return true;
            }
            case 106: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 162: {
                synchronized(this) {
                        mDirtyFlags |= 0x5f0L;
                }
                return true;
            }
            case 30: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 84: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 58: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 125: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step, so a change that lands while views are
        // updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmailSignupViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener submitClickListener = this.mSubmitClickListener;
        android.view.View.OnClickListener resendClickListener = this.mResendClickListener;
        int viewModelErrorMessageRes;
        boolean viewModelStatusIconVisible;
        boolean viewModelResendVisible;
        boolean viewModelBackButtonVisible;
        boolean viewModelResendIconVisible;
        boolean viewModelIsVerifying;
        String viewModelEmailAddress;
        int viewModelStatusColorRes;
        // 0x1ff9 is every bit except the two listener bits, so a listener-only change skips all
        // view-model reads. Each getter runs only if its own bit, 0x1 or 0x1000 is set. For
        // example, property 30 sets 0x20, so only getHasError is read and only the status icon
        // changes; the other locals keep unused defaults.
        if ((dirtyFlags & 0x1ff9L) != 0) {
                viewModelErrorMessageRes = (dirtyFlags & 0x1101L) != 0 && viewModel != null ? viewModel.getNoteText() : 0;
                viewModelStatusIconVisible = (dirtyFlags & 0x1021L) != 0 && viewModel != null ? viewModel.getHasError() : false;
                viewModelResendVisible = (dirtyFlags & 0x1201L) != 0 && viewModel != null ? viewModel.getShowSigninLink() : false;
                // Back-button visibility comes from getCanSubmit, resend-icon visibility from
                // isSubmitting, and the submit button's progress state from isSubmitted.
                viewModelBackButtonVisible = (dirtyFlags & 0x1011L) != 0 && viewModel != null ? viewModel.getCanSubmit() : false;
                viewModelResendIconVisible = (dirtyFlags & 0x1041L) != 0 && viewModel != null ? viewModel.isSubmitting() : false;
                viewModelIsVerifying = (dirtyFlags & 0x1401L) != 0 && viewModel != null ? viewModel.isSubmitted() : false;
                viewModelEmailAddress = (dirtyFlags & 0x1009L) != 0 && viewModel != null ? viewModel.getEmailAddress() : null;
                viewModelStatusColorRes = (dirtyFlags & 0x1081L) != 0 && viewModel != null ? viewModel.getNoteColor() : 0;
                if ((dirtyFlags & 0x1801L) != 0 && viewModel != null) {
                    // read only, the result is not bound to any view
                    viewModel.getLocalState();
                }
        } else {
            viewModelEmailAddress = null;
            viewModelStatusColorRes = 0;
            viewModelStatusIconVisible = false;
            viewModelIsVerifying = false;
            viewModelErrorMessageRes = 0;
            viewModelResendVisible = false;
            viewModelResendIconVisible = false;
            viewModelBackButtonVisible = false;
        }
        // getNoteColor feeds both the root's background and the note text color, so the two always
        // change together.
        if ((dirtyFlags & 0x1081L) != 0) {
            this.rootView.setBackgroundResource(viewModelStatusColorRes);
            TextViewBindings.setTextColorRes(this.errorText, viewModelStatusColorRes);
        }
        // The back listener and the inverse text watcher are attached only on a full rebind; other
        // passes leave them in place.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailInputandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            ViewBindings.setVisible(this.backButton, viewModelBackButtonVisible);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            // TextViewBindingAdapter.setText leaves the field unchanged when the text already
            // matches, so typed text echoed back from the view model does not reset the field.
            TextViewBindingAdapter.setText(this.emailInput, viewModelEmailAddress);
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            // The same submit listener goes to the e-mail field through
            // SignupBindings.setEditorActionListener and to the submit button, so both are
            // replaced together, null included.
            SignupBindings.setEditorActionListener(this.emailInput, submitClickListener, true);
            this.submitButton.setOnClickListener(submitClickListener);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            ViewBindings.setVisible(this.statusIcon, viewModelStatusIconVisible);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            this.submitButton.setProgressing(viewModelIsVerifying);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            // getNoteText's int result is used as a string resource id.
            this.errorText.setText(viewModelErrorMessageRes);
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            this.resendButton.setOnClickListener(resendClickListener);
        }
        if ((dirtyFlags & 0x1201L) != 0) {
            ViewBindings.setVisible(this.resendButton, viewModelResendVisible);
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            ViewBindings.setVisible(this.resendIcon, viewModelResendIconVisible);
        }
    }
    /**
     * Receives back-button clicks through mCallback1. The position and view arguments are ignored;
     * the view model, if set, is cleared, and with none set the click does nothing.
     */
    @Override
    public final void onPositionClick(int callbackArg_0, android.view.View callbackArg_1) {
        EmailSignupViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.clear();
        }
    }
}
