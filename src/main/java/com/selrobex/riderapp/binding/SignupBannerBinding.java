/*
 * Keeps a banner in step with a view model's connectivity LiveData and two click listeners.
 * Setters and observer callbacks set bits in mDirtyFlags and request a rebind, and executeBindings
 * applies only the views whose bits are set. The view model is observed at local slot 1. Its
 * connectivity LiveData is observed at slot 0 and re-registered on each connectivity pass.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.signup.SignupViewModel;

public class SignupBannerBinding extends SignupBannerBindingBase {

    /**
     * Only the message view is found by id, at slot 2, and it receives no bound value.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.simpleBannerMessage, 2);
    }
    /**
     * Bits: 0x1 the connectivity LiveData, 0x2 the view model, 0x4 the container listener, 0x8 the
     * message listener, 0x10 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public SignupBannerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SignupBannerBinding(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // Two observed slots: 0 for the connectivity LiveData and 1 for the view model.
        super(bindingComponent, root_, 2
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.bannerContainer.setTag(null);
        this.bannerAction.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is in all three masks in executeBindings, so a full pass sets visibility and
            // both listeners.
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
    public void setViewModel(SignupViewModel ViewModel) {
        // Moves the slot-1 observation to the new view model before storing it.
        this.updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }
    @Override
    public void setContainerClickListener(android.view.View.OnClickListener ContainerClickListener) {
        this.mContainerClickListener = ContainerClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setMessageClickListener(android.view.View.OnClickListener MessageClickListener) {
        this.mMessageClickListener = MessageClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((android.arch.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onViewModelChanged((com.selrobex.riderapp.dynamic.signup.SignupViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(android.arch.lifecycle.LiveData<java.lang.Boolean> Loading, int fieldId) {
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
    private boolean onViewModelChanged(com.selrobex.riderapp.dynamic.signup.SignupViewModel ViewModel, int fieldId) {
        // Only a whole-object change (field id 0) marks 0x2; any other property the view model
        // reports is ignored here.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Snapshot and clear happen under one lock, so later changes mark bits for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        boolean viewModelConnectivityValueFalse = false;
        android.view.View.OnClickListener containerClickListener = this.mContainerClickListener;
        android.view.View.OnClickListener messageClickListener = this.mMessageClickListener;
        LiveData<Boolean> viewModelConnectivity = null;
        com.selrobex.riderapp.dynamic.signup.SignupViewModel viewModel = this.mViewModel;
        java.lang.Boolean viewModelConnectivityValue = null;

        // Runs for a LiveData change, a view model change or a full pass (0x13).
        if ((dirtyFlags & 0x13L) != 0) {
            if (viewModel != null) {
                // read viewModel.getConnectivity()
                viewModelConnectivity = viewModel.getConnectivity();
            }
            // Passing null drops the slot-0 observation when there is no view model.
            updateLiveDataRegistration(0, viewModelConnectivity);

            if (viewModelConnectivity != null) {
                // read viewModel.getConnectivity().getValue()
                viewModelConnectivityValue = viewModelConnectivity.getValue();
            }

            // read viewModel.getConnectivity().getValue() == false
            viewModelConnectivityValueFalse = !ViewDataBinding.safeUnbox(viewModelConnectivityValue);
        }
        // safeUnbox turns a null Boolean into false, so the banner is shown when connectivity is
        // false, has no value yet, or there is no view model. For example, a null view model
        // leaves the value null; safeUnbox gives false, and setVisible receives true.
        if ((dirtyFlags & 0x13L) != 0) {
            com.selrobex.riderapp.dynamic.util.binding.ViewBindings.setVisible(this.bannerContainer, viewModelConnectivityValueFalse);
        }
        // The message listener goes on the action text and the container listener on the whole
        // banner, each under its own bit.
        if ((dirtyFlags & 0x18L) != 0) {
            this.bannerAction.setOnClickListener(messageClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.bannerContainer.setOnClickListener(containerClickListener);
        }
    }
}
