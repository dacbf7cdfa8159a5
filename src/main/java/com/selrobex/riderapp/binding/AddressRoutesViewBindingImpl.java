/*
 * Puts the adapter of an AddressSearchState onto the routes RecyclerView. Setting the state or
 * invalidating writes bits into mDirtyFlags under the object lock and then requests a rebind.
 * executeBindings later takes the flags and resets them to zero. If either bit was set, it reads
 * getAdapter(), or null when the state is null, and passes it to RecyclerViewBindings.setAdapter.
 * No observable is registered, so changes inside the state object do not cause a rebind by
 * themselves.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.dynamic.addresssearch.AddressSearchState;
import com.selrobex.riderapp.dynamic.addresssearch.RouteAdapter;
import com.selrobex.riderapp.dynamic.util.binding.RecyclerViewBindings;

public class AddressRoutesViewBindingImpl extends AddressRoutesViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AddressRoutesViewBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // mapBindings collects one view with no includes and no extra id lookups; slot 0 is the
        // RecyclerView.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 1, sIncludes, sViewsWithIds));
    }
    private AddressRoutesViewBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Zero local field slots, so the state is never observed for property changes.
        super(_bindingComponent, _root, 0
            , (RecyclerView) _bindings[0]
            );
        // The tag used to find the view during mapping is cleared once the reference is held.
        this.routesList.setTag(null);
        setRootTag(_root);
        // Forces a first pass that sets the adapter even if no state is ever supplied; with a null
        // state the adapter passed is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone still matches the 0x3 mask in
                // executeBindings, so the adapter is set again.
                mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because nothing is registered, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setAddressRoutesViewModel(AddressSearchState AddressRoutesViewModel) {
        this.addressRoutesViewModel = AddressRoutesViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting inside the lock means a setter that runs during this pass
            // marks the flags again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressSearchState addressRoutesViewModel = this.addressRoutesViewModel;
        RouteAdapter addressRoutesViewModelAdapter = null;

        // Both bits lead to the same work. For example, after setAddressRoutesViewModel the flags
        // are 0x1, and 0x1 & 0x3 = 0x1, so the adapter is reloaded and applied.
        long dirtyFlagsOr = dirtyFlags & 0x3L;
        if (dirtyFlagsOr != 0) {
            addressRoutesViewModelAdapter = ((addressRoutesViewModel) != null) ? addressRoutesViewModel.getAdapter() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            RecyclerViewBindings.setAdapter(this.routesList, addressRoutesViewModelAdapter);
        }
    }
    // bit 0: view model changed, bit 1: full rebind; all bits set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
