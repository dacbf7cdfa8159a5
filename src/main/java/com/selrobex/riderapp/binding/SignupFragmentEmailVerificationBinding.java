package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.signup.SignupViewModel;
import com.selrobex.riderapp.dynamic.signup.email.EmailVerificationViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

/**
 * Binds signup_fragment_email_verification. Slots: 0 the root (tag
 * layout/signup_fragment_email_verification_0), 1 to 6 the text views tagged binding_1 to binding_6:
 * header, body, e-mail, resend prompt, verify button text, help text. The body shows the
 * verification description, the resend prompt shows the resend text and is enabled while a resend
 * is allowed, and taps on it resend the e-mail; the verify button text signs in with a different
 * account and the help text asks the signup view model for help. Local fields: 0 the verification
 * view model, 1 its canResend LiveData, 2 its resend text LiveData. Dirty bits: 0x1 verification
 * view model, 0x2 signup view model, 0x4 canResend, 0x8 resend text, 0x10 full rebind.
 */
public class SignupFragmentEmailVerificationBinding extends EmailVerificationBaseBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final View rootLayout;
    private final View.OnClickListener resendClickListener;
    private final View.OnClickListener differentAccountClickListener;
    private final View.OnClickListener helpClickListener;
    /** The resend text LiveData registered in local field 2. */
    private LiveData<String> currentResendText;

    private long mDirtyFlags = -1L;

    public SignupFragmentEmailVerificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SignupFragmentEmailVerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText.setTag(null);
        this.bodyText.setTag(null);
        this.emailText.setTag(null);
        this.resendPrompt.setTag(null);
        this.verifyButtonText.setTag(null);
        this.helpText.setTag(null);
        setRootTag(root);
        // listeners: the id picks the branch in onPositionClick
        resendClickListener = new PositionClickListener(this, 1);
        differentAccountClickListener = new PositionClickListener(this, 2);
        helpClickListener = new PositionClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
    public void setSignupViewModel(SignupViewModel signupViewModel) {
        this.signupViewModel = signupViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(180);
        super.requestRebind();
    }

    @Override
    public void setEmailVerificationViewModel(EmailVerificationViewModel emailVerificationViewModel) {
        updateRegistration(0, emailVerificationViewModel);
        this.emailVerificationViewModel = emailVerificationViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(181);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        long bit;
        switch (localFieldId) {
            case 0: bit = 0x1L; break;
            case 1: bit = 0x4L; break;
            case 2: bit = 0x8L; break;
            default: return false;
        }
        // The view model notifies every property at once (0); a LiveData changes as a whole (0).
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= bit;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmailVerificationViewModel viewModel = this.emailVerificationViewModel;
        CharSequence description = null;
        LiveData<Boolean> canResendData = null;
        boolean canResend = false;
        LiveData<String> resendTextData = null;
        String resendText = null;

        if ((dirtyFlags & 0x11L) != 0 && viewModel != null) {
            description = viewModel.verificationDescription(getRoot().getContext());
        }
        if ((dirtyFlags & 0x15L) != 0) {
            if (viewModel != null) {
                canResendData = viewModel.getCanResend();
            }
            updateLiveDataRegistration(1, canResendData);
            canResend = ViewDataBinding.safeUnbox(canResendData != null ? canResendData.getValue() : null);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // resendText makes a new LiveData for each call, so it is read again only when the view
            // model changes; its value is read on every change of it.
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    resendTextData = viewModel.resendText(getRoot().getContext());
                }
                updateLiveDataRegistration(2, resendTextData);
            } else {
                resendTextData = currentResendText;
            }
            resendText = resendTextData != null ? resendTextData.getValue() : null;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            currentResendText = resendTextData;
            TextViewBindingAdapter.setText(this.bodyText, description);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.resendPrompt.setEnabled(canResend);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.resendPrompt, resendText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.resendPrompt.setOnClickListener(resendClickListener);
            this.verifyButtonText.setOnClickListener(differentAccountClickListener);
            this.helpText.setOnClickListener(helpClickListener);
        }
    }

    @Override // PositionClickListener.ClickCallback
    public final void onPositionClick(int position, View view) {
        switch (position) {
            case 1: {
                EmailVerificationViewModel viewModel = this.emailVerificationViewModel;
                if (viewModel != null) {
                    viewModel.resendEmail();
                }
                break;
            }
            case 2: {
                EmailVerificationViewModel viewModel = this.emailVerificationViewModel;
                if (viewModel != null) {
                    viewModel.signInWithDifferentAccount();
                }
                break;
            }
            case 3: {
                SignupViewModel signupViewModel = this.signupViewModel;
                if (signupViewModel != null) {
                    signupViewModel.requestHelp();
                }
                break;
            }
        }
    }
}
