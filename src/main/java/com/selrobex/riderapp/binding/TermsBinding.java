/*
 * Binds a terms-acceptance screen (checkbox, link text, error text and next button) to a view
 * model, a link handler and a click listener. Setters and view model property callbacks OR bits
 * into mDirtyFlags and request a rebind. executeBindings snapshots the bits and touches only the
 * affected views. The checkbox is two-way: an inverse listener installed on each full pass writes
 * its checked state back through setTerms.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.InputConfirmationCallback;
import com.selrobex.riderapp.dynamic.splash.TermsViewModel;

public class TermsBinding extends TermsBindingBase {

    /**
     * Only the title is found by id, at slot 5, and it gets no bound value.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 5);
    }
    // views
    private final FrameLayout mRoot;
    /**
     * Bits: 0x1 the view model, 0x2 the link handler, 0x4 the next listener, 0x8 property 9, 0x10
     * property 41, 0x20 a full rebind.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private InverseBindingListener mCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getTerms()
            boolean b = termsCheckBox.isChecked();
            // viewModel
            TermsViewModel viewModelJavaLangObjectNull = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNullBoolean = false;
            // Drops the user's toggle when no view model is set; otherwise it hands the new
            // checked state to setTerms.
            viewModelJavaLangObjectNullBoolean = (viewModelJavaLangObjectNull) != (null);
            if (viewModelJavaLangObjectNullBoolean) {
                // viewModel.setTerms(termsCheckBox.isChecked())
                viewModelJavaLangObjectNull.setTerms(b);
            }
        }
    };

    public TermsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TermsBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // One observed slot: the view model at local slot 0.
        super(bindingComponent, root_, 1
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.CheckBox) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
        );
        this.nextButton.setTag(null);
        this.errorText.setTag(null);
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.termsCheckBox.setTag(null);
        this.termsLinkText.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is part of every mask in executeBindings, so assigning it schedules every view
            // update.
            mDirtyFlags = 0x20L;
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
    public void setLinkHandler(InputConfirmationCallback LinkHandler) {
        this.mLinkHandler = LinkHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(164);
        super.requestRebind();
    }
    @Override
    public void setNextClickListener(android.view.View.OnClickListener NextClickListener) {
        this.mNextClickListener = NextClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }
    @Override
    public void setViewModel(TermsViewModel ViewModel) {
        // Observes the new view model at slot 0, so its property changes reach onViewModelChanged.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((TermsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(TermsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // For example, property 9 sets 0x8, which appears only in 0x39 and 0x29. The next pass
            // reads getTerms and re-checks the box without touching the error views.
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 41: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        InputConfirmationCallback linkHandler = this.mLinkHandler;
        android.view.View.OnClickListener nextClickListener = this.mNextClickListener;
        TermsViewModel viewModel = this.mViewModel;
        boolean viewModelShowTermsError = false;
        boolean viewModelTerms = false;

        // 0x39 leaves out the link handler and next listener bits, so a change to those alone
        // never reads the view model.
        if ((dirtyFlags & 0x39L) != 0) {
            if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                // read viewModel.getShowTermsError()
                viewModelShowTermsError = viewModel.getShowTermsError();
            }
            if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                // read viewModel.getTerms()
                viewModelTerms = viewModel.getTerms();
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.nextButton.setOnClickListener(nextClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setInvisible(this.errorText, viewModelShowTermsError);
            // setActivated exists from API 11, so on older builds the error shows only through the
            // error text.
            if (getBuildSdkInt() >= 11) {
                this.termsCheckBox.setActivated(viewModelShowTermsError);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, viewModelTerms);
        }
        // Installs the inverse listener on a full pass, with no separate checked-change listener.
        if ((dirtyFlags & 0x20L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckedListener);
        }
        // Relinks the terms string with the current handler and the primary_teal color whenever
        // the handler changes or on a full pass.
        if ((dirtyFlags & 0x22L) != 0) {
            com.selrobex.riderapp.dynamic.signup.SignupBindings.linkifyText(this.termsLinkText,
                    getRoot().getContext().getText(R.string.signup_password_terms), linkHandler,
                    getColorFromResource(this.termsLinkText, R.color.primary_teal));
        }
    }
}
