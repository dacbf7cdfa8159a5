/*
 * Binds a layout whose only content is an included ride-info row plus a divider, and it forwards
 * every binding operation to that nested binding. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding and then on rideInfoItem. Its own
 * dirty bits only mark that a rebind is due; no view in this layout takes a value from them.
 */
package com.selrobex.riderapp.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.R;

public class RideOptionsBindingImpl2 extends RideOptionsBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: root 0, the included rideoptions_short_info_base binding in slot 1, and the
        // divider found by id in slot 2. The include is declared under the root, at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(
            0
            , new String[] {"rideoptions_short_info_base"}
            , new int[] {1}
            , new int[] {R.layout.rideoptions_short_info_base});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_divider, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public RideOptionsBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RideOptionsBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the nested binding object that mapBindings created for the include, not a
        // plain view.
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
                // Bit 0x2 is this binding's full-invalidate bit. The nested binding is then
                // invalidated too, so both rebind on the next pass.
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
        // Pending work in the nested row counts as pending here, so callers that check only the
        // outer binding still see it.
        if (rideInfoItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner, so observers in the row follow the
        // outer lifecycle.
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
                    // The nested binding is observed at local slot 0. A whole-object change on it
                    // sets bit 0x1 here.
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
        // Clears this binding's bits, then runs the nested row's pending bindings right away
        // instead of waiting for its own scheduled pass.
        executeBindingsOn(rideInfoItem);
    }
}
