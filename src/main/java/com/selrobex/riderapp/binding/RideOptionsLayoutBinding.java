/*
 * Concrete binding for the ride-options frame: it maps the included no_network_banner into slot 1
 * and the content frame into slot 2, then forwards the view model and click listener to the
 * banner. Setters OR bits into mDirtyFlags (1 banner change, 2 view model, 4 click listener, 8
 * full invalidation) and request a rebind. executeBindings clears the flags, pushes only the
 * changed values into the banner and then runs the banner's own pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach into the banner.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.RideOptionsViewModel;

public class RideOptionsLayoutBinding extends RideOptionsFrameBinding {
    /**
     * Three slots: root 0, banner 1, content 2. The include is declared under the root at index 0
     * and lands in slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        sIncludes.setIncludes(0, new String[]{"no_network_banner"}, new int[]{1}, new int[]{R.layout.no_network_banner});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
    }

    public RideOptionsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RideOptionsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 tracks the banner and slot 1 the view model.
        super(bindingComponent, root, 2, (BannerBinding) bindings[1], (FrameLayout) bindings[2]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Invalidating the banner as well keeps it in step, since executeBindingsOn only runs
            // what the banner itself marks as pending.
            this.mDirtyFlags = 8;
        }
        this.noNetworkBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the banner counts here too, even when this binding has none of its own.
        if (this.noNetworkBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override
    public void setViewModel(RideOptionsViewModel ViewModel) {
        // Puts the view model in local field slot 1, so its change notifications arrive as
        // onFieldChange case 1 and set bit 2.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.noNetworkBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeNoNetworkBanner((BannerBinding) object, fieldId);
            case 1:
                return onChangeViewModel((RideOptionsViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeNoNetworkBanner(BannerBinding NoNetworkBanner, int fieldId) {
        // Only field id 0 marks the banner dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RideOptionsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        RideOptionsViewModel viewModel = this.viewModel;
        // Mask 12 covers bits 4 and 8 (click listener changed or full invalidation), and mask 10
        // below covers bits 2 and 8 for the view model. Bit 1 from a banner change still causes a
        // pass, but no setter call here.
        long dirtyFlags2 = dirtyFlags & 12;
        if ((dirtyFlags & 10) != 0) {
            this.noNetworkBanner.setViewModel(viewModel);
        }
        if (dirtyFlags2 != 0) {
            this.noNetworkBanner.setClickListener(clickListener);
        }
        // Runs on every pass, so the banner work queued by the setters above happens now.
        executeBindingsOn(this.noNetworkBanner);
    }
}
