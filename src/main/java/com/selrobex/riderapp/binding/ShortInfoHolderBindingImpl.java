/*
 * Binds a holder layout made of an included ride-info row and an indicator view. All binding work
 * is passed down to the nested rideInfoItem binding: invalidation, the pending check, the
 * lifecycle owner and execution. This binding's own dirty bits only record that a rebind is due,
 * and no view here is written from them.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.R;

public class ShortInfoHolderBindingImpl extends ShortInfoHolderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the included rideoptions_short_info_base binding, placed under the root at
        // index 0. Slot 2 is the indicator view, found by id only.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(
            0
            , new String[] {"rideoptions_short_info_base"}
            , new int[] {1}
            , new int[] {R.layout.rideoptions_short_info_base});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.holder_indicator, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public ShortInfoHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShortInfoHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] is the nested binding that mapBindings built for the include. bindings[2] is
        // the indicator view, stored as rootView.
        super(bindingComponent, root, 1
            , (RideInfoItemBinding) bindings[1]
            , (View) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidate bit 0x2, then invalidates the nested row as well,
                // so both bind on the next pass.
                mDirtyFlags = 0x2L;
        }
        rideInfoItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The nested row's pending work makes this binding report pending as well.
        if (rideInfoItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same lifecycle owner down, so the row's observers follow the holder's
        // lifecycle.
        rideInfoItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeRideInfoItem((RideInfoItemBinding) object, fieldId);
    }
    private boolean onChangeRideInfoItem(RideInfoItemBinding RideInfoItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A whole-object change reported by the nested binding at slot 0 marks bit
                    // 0x1.
                    mDirtyFlags |= 0x1L;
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
        // After clearing its own bits, this binding runs the nested row's bindings at once, so the
        // row is up to date when the holder finishes.
        executeBindingsOn(rideInfoItem);
    }
}
