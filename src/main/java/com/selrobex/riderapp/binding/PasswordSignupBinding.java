/*
 * Binds a PasswordSignupViewModel, a terms callback and a submit listener to a password signup
 * layout in both directions. Going out, executeBindings reads the view-model values whose dirty
 * bits are set and applies them to the password input, the error views, the progress button, the
 * checkbox and the terms text. Coming in, two InverseBindingListeners write the typed password and
 * the checkbox state back into the view model. PositionClickListener sends the clear and
 * show-password clicks to onPositionClick. Dirty bits come from the three setters and from
 * onFieldChange, and bit 0x4000 forces every update, including the listener wiring that runs only
 * on a full refresh.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.InputConfirmationCallback;
import com.selrobex.riderapp.dynamic.signup.SignupBindings;
import com.selrobex.riderapp.dynamic.signup.password.PasswordSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.widget.ProgressButton;
import com.selrobex.riderapp.dynamic.util.binding.EditTextBindings;
import com.selrobex.riderapp.dynamic.util.binding.TextViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class PasswordSignupBinding extends PasswordFragmentBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the title is found by id, at index 12 of the bindings array.
        sViewsWithIds.put(R.id.title, 12);
    }

    // views
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener clearClickListener;

    /**
     * Registered on showPasswordCheckBox in executeBindings; it copies the checked state into the
     * view model through setTerms. If no view model is set, the change is dropped.
     */
    private InverseBindingListener showPasswordCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = PasswordSignupBinding.this.showPasswordCheckBox.isChecked();
            PasswordSignupViewModel viewModel = PasswordSignupBinding.this.viewModel;
            if (viewModel != null) viewModel.setTerms(value);
        }
    };

    /**
     * Registered as the text watcher on passwordInput; it writes the current text into the view
     * model as the password.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(PasswordSignupBinding.this.passwordInput);
            PasswordSignupViewModel viewModel = PasswordSignupBinding.this.viewModel;
            if (viewModel != null) viewModel.setPassword(value);
        }
    };

    // dirty flag
    private long mDirtyFlags = -1L;

    public PasswordSignupBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the length of the bindings array, covering indices 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private PasswordSignupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (View) bindings[6],
                (ImageButton) bindings[2],
                (ImageView) bindings[3],
                (ProgressButton) bindings[11],
                (TextView) bindings[7],
                (EditText) bindings[1],
                (ImageButton) bindings[5],
                (ImageView) bindings[4],
                (CheckBox) bindings[8],
                (TextView) bindings[10],
                (TextView) bindings[9],
                (TextView) bindings[12]);
        backgroundView.setTag(null);
        clearButton.setTag(null);
        shortPasswordErrorView.setTag(null);
        submitButton.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        passwordHint.setTag(null);
        passwordInput.setTag(null);
        showPasswordButton.setTag(null);
        submittingView.setTag(null);
        showPasswordCheckBox.setTag(null);
        termsErrorView.setTag(null);
        termsText.setTag(null);
        setRootTag(root);
        // The numbers 1 and 2 are the sourceId values that onPositionClick switches on: 1 clears
        // the view model and 2 toggles password visibility.
        clearClickListener = new PositionClickListener(this, 1);
        nextClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4000 is part of every mask tested in executeBindings, so a full refresh re-reads
            // and re-applies everything.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTermsListener(InputConfirmationCallback term) {
        // Bit 0x2 only drives the linkifyText call for termsText, which is tested with mask
        // 0x4002.
        super.setTermsListener = term;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(164);
        super.requestRebind();
    }

    @Override
    public void setSubmitClickListener(View.OnClickListener submit) {
        // Bit 0x4 only drives the submit button listener and the editor action, which are tested
        // with mask 0x4004.
        super.setSubmitClickListener = submit;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(150);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PasswordSignupViewModel viewModel) {
        updateRegistration(0, viewModel);
        super.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(129);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewModel((PasswordSignupViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Turns property ids into dirty bits, and some ids fan out to several bits. Id 7 sets 0x168
     * (0x100|0x40|0x20|0x8), which re-reads the password colour, the short-password error,
     * canSubmit and the password. Id 162 sets 0xde0, which covers isSubmitted, showTermsError, the
     * password colour, isSubmitting, the short-password error and canSubmit. Id 9 sets 0x600,
     * which covers showTermsError and terms. Unknown ids return false.
     */
    private boolean onChangeViewModel(PasswordSignupViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x168L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 162) {
            synchronized (this) {
                mDirtyFlags |= 0xde0L;
            }
            return true;
        } else if (fieldId == 106) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                mDirtyFlags |= 0x600L;
            }
            return true;
        } else if (fieldId == 41) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 154) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 76) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputConfirmationCallback termsCallback = super.setTermsListener;
        View.OnClickListener submitClickListener = super.setSubmitClickListener;
        PasswordSignupViewModel viewModel = super.viewModel;
        String stringPassword = null;
        boolean booleanIsPasswordVisible = false;
        boolean hasShortPasswordError = false;
        boolean booleanIsSubmitting = false;
        boolean showTermsError = false;
        boolean booleanIsSubmitted = false;
        boolean terms = false;
        boolean clearButtonVisible = false;
        int textColor = 0;
        int finishButtonText = 0;

        if ((dirtyFlags & 0x6001L) != 0) {
            if (viewModel != null) {
                // read viewModel.isLinkingPhone()
                viewModel.getLocalState();
            }
        }
        // Each read from here on is gated by its own bit plus the view-model bit 0x1 and the
        // full-refresh bit 0x4000; for example, 0x4009 adds the password bit 0x8. With a null view
        // model the locals keep their defaults of null, false or 0.
        if ((dirtyFlags & 0x4009L) != 0) {
            if (viewModel != null) {
                // read viewModel.password
                stringPassword = viewModel.getPassword();
            }
        }
        if ((dirtyFlags & 0x4081L) != 0) {
            if (viewModel != null) {
                // read viewModel.isSubmitting
                booleanIsSubmitting = viewModel.isSubmitting();
            }
        }
        if ((dirtyFlags & 0x4401L) != 0) {
            if (viewModel != null) {
                // read viewModel.showTermsError
                showTermsError = viewModel.showTermsError();
            }
        }
        if ((dirtyFlags & 0x4801L) != 0) {
            if (viewModel != null) {
                // read viewModel.isSubmitted()
                booleanIsSubmitted = viewModel.isSubmitted();
            }
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            if (viewModel != null) {
                // read viewModel.terms
                terms = viewModel.getTerms();
            }
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            if (viewModel != null) {
                // read viewModel.finishButtonText
                finishButtonText = viewModel.getFinishButtonText();
            }
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            if (viewModel != null) {
                // read viewModel.isPasswordVisible()
                booleanIsPasswordVisible = viewModel.isPasswordVisible();
            }
        }
        if ((dirtyFlags & 0x4041L) != 0) {
            if (viewModel != null) {
                // read viewModel.hasShortPasswordError
                hasShortPasswordError = viewModel.hasShortPasswordError();
            }
        }
        if ((dirtyFlags & 0x4101L) != 0) {
            if (viewModel != null) {
                // read viewModel.passwordColor
                textColor = viewModel.getPasswordColor();
            }
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            if (viewModel != null) {
                // read viewModel.canSubmit()
                clearButtonVisible = viewModel.canSubmit();
            }
        }

        // textColor is used both as a background resource and as a text colour resource. With no
        // view model it stays 0, and setBackgroundResource(0) removes the background.
        if ((dirtyFlags & 0x4101L) != 0) {
            backgroundView.setBackgroundResource(textColor);
            TextViewBindings.setTextColorRes(passwordHint, textColor);
        }
        if ((dirtyFlags & 0x4021L) != 0) {
            ViewBindings.setVisible(clearButton, clearButtonVisible);
        }

        // Runs only when bit 0x4000 is set, which happens only through invalidateAll or the
        // initial -1 mask. The listener objects are fields, so attaching them once is enough.
        if ((dirtyFlags & 0x4000L) != 0) {
            clearButton.setOnClickListener(clearClickListener);
            TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, passwordTextListener);
            showPasswordButton.setOnClickListener(nextClickListener);
            CompoundButtonBindingAdapter.setListeners(showPasswordCheckBox, null, showPasswordCheckedListener);
        }
        if ((dirtyFlags & 0x4041L) != 0) {
            ViewBindings.setVisible(shortPasswordErrorView, hasShortPasswordError);
        }
        // The same submit listener is given to the button and to
        // SignupBindings.setEditorActionListener for the password field, so both are replaced
        // together when setSubmitClickListener is called.
        if ((dirtyFlags & 0x4004L) != 0) {
            submitButton.setOnClickListener(submitClickListener);
            SignupBindings.setEditorActionListener(passwordInput, submitClickListener, true);
        }
        if ((dirtyFlags & 0x4801L) != 0) {
            submitButton.setProgressing(booleanIsSubmitted);
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            submitButton.setCaption(finishButtonText);
        }
        if ((dirtyFlags & 0x4009L) != 0) {
            TextViewBindingAdapter.setText(passwordInput, stringPassword);
        }
        if ((dirtyFlags & 0x4011L) != 0) {
            EditTextBindings.setPasswordVisible(passwordInput, booleanIsPasswordVisible);
            // setActivated exists only from API 11, so the call is guarded by the build SDK level.
            if (getBuildSdkInt() >= 11) {
                showPasswordButton.setActivated(booleanIsPasswordVisible);
            }
        }
        if ((dirtyFlags & 0x4081L) != 0) {
            ViewBindings.setVisible(submittingView, booleanIsSubmitting);
        }
        if ((dirtyFlags & 0x4201L) != 0) {
            CompoundButtonBindingAdapter.setChecked(showPasswordCheckBox, terms);
        }
        // showTermsError both activates the checkbox and drives the visibility of termsErrorView.
        if ((dirtyFlags & 0x4401L) != 0) {
            if (getBuildSdkInt() >= 11) {
                showPasswordCheckBox.setActivated(showTermsError);
            }
            ViewBindings.setVisible(termsErrorView, showTermsError);
        }
        if ((dirtyFlags & 0x4002L) != 0) {
            // The terms string is resolved from the root view's context each time bit 0x2 or a
            // full refresh is set, and it is linkified with the current terms callback and the
            // primary_teal colour.
            SignupBindings.linkifyText(termsText, getRoot().getContext().getText(R.string.signup_password_terms), termsCallback, getColorFromResource(termsText, R.color.primary_teal));
        }
    }

    /**
     * Receives clicks from the two PositionClickListener instances built in the constructor. An
     * unknown sourceId, or a click while no view model is set, does nothing.
     */
    @Override
    public final void onPositionClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                PasswordSignupViewModel viewModel = super.viewModel;
                if (viewModel != null) {
                    viewModel.clear();
                }
                break;
            }
            case 2: {
                PasswordSignupViewModel viewModel = super.viewModel;
                if (viewModel != null) {
                    viewModel.togglePasswordVisibility();
                }
                break;
            }
        }
    }
}
