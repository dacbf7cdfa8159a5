/*
 * Binds a RideHistoryViewModel to the ride history header. The label and empty text follow its
 * empty-state visibility, and the list follows its list visibility. setFragment and
 * onChangeFragment mark bits in mDirtyFlags, and executeBindings reads and clears that mask under
 * the lock, calling only the getters whose bits are set. Four views are taken from the inflated
 * root; two of them, the root layout and the label, are held privately here.
 */
package com.selrobex.riderapp.binding;

import android.view.View;

import com.selrobex.riderapp.fragments.ridehistory.RideHistoryViewModel;

public class ListHeaderBindingImpl extends ListHeaderBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    private final android.widget.TextView labelText;
    /**
     * Bit 0x1 is the model reference, 0x2 and 0x4 are individual properties, and 0x8 is the full
     * refresh. The all-ones start keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;
    public ListHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListHeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The root ConstraintLayout and the label stay private because the base type exposes only
        // the list and the empty text.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (android.widget.TextView) bindings[2];
        this.labelText.setTag(null);
        this.cityList.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both 0xb and 0xd, so after invalidation both visibilities are read and
                // applied.
                mDirtyFlags = 0x8L;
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
    public void setFragment(RideHistoryViewModel Fragment) {
        // Slot 0 subscribes to the new model's property changes, and bit 0x1, present in both
        // masks, refreshes every view.
        updateRegistration(0, Fragment);
        this.mFragment = Fragment;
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
                return onChangeFragment((RideHistoryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragment(RideHistoryViewModel Fragment, int fieldId) {
        // fieldId 0 means the whole model changed (bit 0x1, in both masks). 144 and 163 each mark
        // one bit, and any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 144) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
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
        com.selrobex.riderapp.fragments.ridehistory.RideHistoryViewModel fragment = mFragment;
        // These defaults are what gets applied when the model is null, leaving every bound view at
        // visibility 0.
        int fragmentEmptyStateVisibility = 0;
        int fragmentListVisibility = 0;

        // Worked case: only fieldId 163 fired, so dirtyFlags is 0x4. Since 0x4 & 0xd is nonzero
        // and 0x4 & 0xb is zero, only getListVisibility runs and only cityList is updated.
        if ((dirtyFlags & 0xfL) != 0) {
                if (((dirtyFlags & 0xdL) != 0) && (fragment != null)) {
                    // read fragment.listVisibility
                    fragmentListVisibility = fragment.getListVisibility();
                }
                if (((dirtyFlags & 0xbL) != 0) && (fragment != null)) {
                    // read fragment.emptyStateVisibility
                    fragmentEmptyStateVisibility = fragment.getEmptyStateVisibility();
                }
        }
        // The label and the empty text share one value, so they always show or hide together.
        if ((dirtyFlags & 0xbL) != 0) {
            this.labelText.setVisibility(fragmentEmptyStateVisibility);
            this.emptyText.setVisibility(fragmentEmptyStateVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.cityList.setVisibility(fragmentListVisibility);
        }
    }
}
