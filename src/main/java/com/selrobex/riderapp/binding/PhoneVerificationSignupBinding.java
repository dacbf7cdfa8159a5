/*
 * Keeps a phone-code verification screen in step with its view model: two alternative code inputs,
 * a progress button, a subtitle and a resend text. Setters and observer callbacks OR bits into
 * mDirtyFlags and request a rebind. executeBindings later snapshots the bits and updates only the
 * views whose inputs changed. Edits flow the other way through two inverse listeners, which write
 * the typed code into the view model's code LiveData; both inputs are then rebound from that
 * LiveData. The view model is observed at local slot 1 and its code LiveData at slot 0.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel;
import com.selrobex.riderapp.dynamic.signup.SignupBindings;
import com.selrobex.riderapp.dynamic.util.binding.TextViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.ViewBindings;

import java.util.List;

public class PhoneVerificationSignupBinding extends PhoneVerificationBinding {

    /**
     * No included layouts, so mapBindings gets null here. sViewsWithIds lists the two views found
     * by resource id, at binding slots 6 and 7; neither receives a bound value below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.verification_code, 7);
    }
    // views
    private final android.support.constraint.ConstraintLayout mRoot;
    /**
     * One bit per input that can change: 0x1 the code LiveData, 0x2 the view model, 0x4 and 0x8
     * the two click listeners, 0x10 to 0x400 single view model properties, and 0x800 a full
     * rebind. It starts with all bits set, but the constructor's invalidateAll replaces that with
     * 0x800.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private InverseBindingListener mFirstCodeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getCodeCharacters()
            java.util.List<java.lang.Character> codeCharactersCallbackValue = com.selrobex.riderapp.dynamic.signup.SignupBindings.getDigits(codeInput);
            // viewModel
            com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel viewModelJavaLangObjectNull = viewModel;
            // viewModel.getCodeCharacters()
            android.arch.lifecycle.MutableLiveData<java.util.List<java.lang.Character>> viewModelCodeCharacters = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNullBoolean = false;
            // viewModel.getCodeCharacters() != null
            boolean viewModelCodeCharactersJavaLangObjectNull = false;

            // Runs when the plain code input's text changes; it is registered only in the 0x800
            // pass of executeBindings. The digits read from the view go into the view model's code
            // LiveData. The edit is dropped if either the view model or that LiveData is null.
            viewModelJavaLangObjectNullBoolean = (viewModelJavaLangObjectNull) != (null);
            if (viewModelJavaLangObjectNullBoolean) {

                viewModelCodeCharacters = viewModelJavaLangObjectNull.getCodeCharacters();

                viewModelCodeCharactersJavaLangObjectNull = (viewModelCodeCharacters) != (null);
                if (viewModelCodeCharactersJavaLangObjectNull) {
                    // Setting the LiveData notifies the observer at local slot 0, which marks 0x1
                    // so the next pass rebinds both inputs with this same list.
                    viewModelCodeCharacters.setValue(codeCharactersCallbackValue);
                }
            }
        }
    };
    /**
     * Works like the first watcher but reads the code from the segmented input, so edits from
     * either input land in the one shared LiveData.
     */
    private InverseBindingListener mSecondCodeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getCodeCharacters()
            java.util.List<java.lang.Character> codeCharactersCallbackValue = com.selrobex.riderapp.dynamic.signup.SignupBindings.getEnteredCode(segmentedCodeInput);
            // viewModel
            com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel viewModelJavaLangObjectNull = viewModel;
            // viewModel.getCodeCharacters()
            android.arch.lifecycle.MutableLiveData<java.util.List<java.lang.Character>> viewModelCodeCharacters = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNullBoolean = false;
            // viewModel.getCodeCharacters() != null
            boolean viewModelCodeCharactersJavaLangObjectNull = false;

            viewModelJavaLangObjectNullBoolean = (viewModelJavaLangObjectNull) != (null);
            if (viewModelJavaLangObjectNullBoolean) {

                viewModelCodeCharacters = viewModelJavaLangObjectNull.getCodeCharacters();

                viewModelCodeCharactersJavaLangObjectNull = (viewModelCodeCharacters) != (null);
                if (viewModelCodeCharactersJavaLangObjectNull) {
                    viewModelCodeCharacters.setValue(codeCharactersCallbackValue);
                }
            }
        }
    };

    /**
     * mapBindings gathers 8 views into one array; slots 6 and 7 are the ones located by id.
     */
    public PhoneVerificationSignupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PhoneVerificationSignupBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // 2 is the number of observed local slots: 0 for the code LiveData and 1 for the view
        // model.
        super(bindingComponent, root_, 2
            , (com.selrobex.riderapp.dynamic.signup.widget.ProgressButton) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.selrobex.riderapp.dynamic.signup.SegmentedEditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tags the views were located by, then tags the root with this binding.
        // invalidateAll queues the first full pass.
        this.mRoot.setTag(null);
        this.progressButton.setTag(null);
        this.codeInput.setTag(null);
        this.subtitleText.setTag(null);
        this.segmentedCodeInput.setTag(null);
        this.resendText.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x800 is in every mask tested by executeBindings, so a full
            // pass reapplies every value and reinstalls the text listeners, and no pending bit is
            // lost.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is still waiting for executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each setter stores its value, marks its own bit, notifies observers of the variable's id and
     * schedules a rebind. This setter's bit 0x4 only reaches the resend text's click listener.
     */
    @Override
    public void setSecondaryClickListener(android.view.View.OnClickListener SecondaryClickListener) {
        this.secondaryClickListener = SecondaryClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(140);
        super.requestRebind();
    }
    /**
     * Bit 0x8 reaches the progress button click and the editor actions of both inputs.
     */
    @Override
    public void setSubmitClickListener(android.view.View.OnClickListener SubmitClickListener) {
        this.submitClickListener = SubmitClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel ViewModel) {
        // Moves the slot-1 observation to the new view model so that its property changes reach
        // onFieldChange.
        this.updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(115);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot: 0 is the code LiveData and 1 the view model. Any other slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onCodeChanged((android.arch.lifecycle.MutableLiveData<java.util.List<java.lang.Character>>) object, fieldId);
            case 1 :
                return onViewModelChanged((com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onCodeChanged(android.arch.lifecycle.MutableLiveData<java.util.List<java.lang.Character>> Code, int fieldId) {
        // LiveData changes arrive as field id 0. Returning true tells the caller that a rebind is
        // needed.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    // Maps each changed view model property id to its own dirty flag bit.
    private boolean onViewModelChanged(com.selrobex.riderapp.dynamic.signup.PhoneVerificationSignupViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // For example, property 139 sets 0x10. Because 0x10 appears only in the masks 0xff3
            // and 0x812, the next pass reads only getHasIncorrectCodeError and updates the three
            // error views.
            case 139: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 53: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 47: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 172: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 107: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 123: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 36: {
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
        // Snapshots and clears the flags under the lock. A change arriving while views are being
        // updated then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        View.OnClickListener secondaryClickListener = this.secondaryClickListener;
        View.OnClickListener submitClickListener = this.submitClickListener;
        PhoneVerificationSignupViewModel viewModel = this.viewModel;
        List<Character> codeCharactersValue = null;
        boolean viewModelIsVerifyingCode = false;
        boolean viewModelCodeInputVisible = false;
        boolean viewModelSegmentedCodeInputVisible = false;
        boolean viewModelCanResend = false;
        boolean viewModelIncorrectCodeError = false;
        int viewModelResendMessageResId = 0;
        Object[] viewModelResendMessageArgs = null;

        // read the view model values whose flags are dirty
        if ((dirtyFlags & 0xff3L) != 0) {
            // 0xb02 covers properties 107 and 123 (bits 0x100 and 0x200); both lead to rereading
            // the resend message id and arguments together.
            if ((dirtyFlags & 0xb02L) != 0 && viewModel != null) {
                viewModelResendMessageResId = viewModel.getResendMessageResId();
                viewModelResendMessageArgs = viewModel.getResendMessageArgs();
            }
            if ((dirtyFlags & 0x842L) != 0 && viewModel != null) {
                viewModelCodeInputVisible = viewModel.getHasNotSubmittedCode();
            }
            if ((dirtyFlags & 0x882L) != 0 && viewModel != null) {
                viewModelCanResend = viewModel.getCanResend();
            }
            if ((dirtyFlags & 0x812L) != 0 && viewModel != null) {
                viewModelIncorrectCodeError = viewModel.getHasIncorrectCodeError();
            }
            if ((dirtyFlags & 0xc02L) != 0 && viewModel != null) {
                viewModelIsVerifyingCode = viewModel.isVerifyingCode();
            }
            // Runs when the LiveData or the view model changes, or on a full pass.
            if ((dirtyFlags & 0x803L) != 0) {
                MutableLiveData<List<Character>> codeCharacters = null;
                if (viewModel != null) {
                    codeCharacters = viewModel.getCodeCharacters();
                }
                // Re-points observed slot 0 at the current view model's LiveData, or at nothing
                // when there is none. A replaced view model's old LiveData then no longer marks
                // 0x1.
                updateLiveDataRegistration(0, codeCharacters);
                if (codeCharacters != null) {
                    codeCharactersValue = codeCharacters.getValue();
                }
            }
            if ((dirtyFlags & 0x822L) != 0 && viewModel != null) {
                viewModelSegmentedCodeInputVisible = viewModel.getHasSubmittedCode();
            }
        }
        if ((dirtyFlags & 0x808L) != 0) {
            this.progressButton.setOnClickListener(submitClickListener);
            SignupBindings.setEditorActionListener(this.codeInput, submitClickListener, true);
            SignupBindings.setEditorActionListener(this.segmentedCodeInput, submitClickListener, true);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            this.progressButton.setProgressing(viewModelIsVerifyingCode);
        }
        // Both inputs get the same list. The list is null when there is no view model or the
        // LiveData holds no value.
        if ((dirtyFlags & 0x803L) != 0) {
            SignupBindings.setDigits(this.codeInput, codeCharactersValue);
            SignupBindings.setEnteredCode(this.segmentedCodeInput, codeCharactersValue);
        }
        // Only on a full pass: installs the two inverse watchers and gives the plain input a max
        // length of 4.
        if ((dirtyFlags & 0x800L) != 0) {
            SignupBindings.setTextChangedListener(this.codeInput, mFirstCodeWatcher);
            SignupBindings.setMaxLength(this.codeInput, 4);
            SignupBindings.setCodeChangedListener(this.segmentedCodeInput, mSecondCodeWatcher);
        }
        // One error flag drives three views: the plain input's error state, setInvisible on the
        // subtitle, and the segmented input's error.
        if ((dirtyFlags & 0x812L) != 0) {
            SignupBindings.setErrorState(this.codeInput, viewModelIncorrectCodeError);
            ViewBindings.setInvisible(this.subtitleText, viewModelIncorrectCodeError);
            this.segmentedCodeInput.setHasError(viewModelIncorrectCodeError);
        }
        // The plain input follows getHasNotSubmittedCode and the segmented one
        // getHasSubmittedCode, each under its own bit.
        if ((dirtyFlags & 0x842L) != 0) {
            ViewBindings.setVisible(this.codeInput, viewModelCodeInputVisible);
        }
        if ((dirtyFlags & 0x822L) != 0) {
            ViewBindings.setVisible(this.segmentedCodeInput, viewModelSegmentedCodeInputVisible);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            this.resendText.setOnClickListener(secondaryClickListener);
        }
        if ((dirtyFlags & 0x882L) != 0) {
            this.resendText.setEnabled(viewModelCanResend);
        }
        // Uses the resource id and arguments read together under 0xb02. With no view model they
        // are 0 and null.
        if ((dirtyFlags & 0xb02L) != 0) {
            TextViewBindings.setFormattedText(this.resendText, viewModelResendMessageResId, viewModelResendMessageArgs);
        }
    }
}
