/*
 * Connects an AddressItemViewModel to the favorite work row, so that a tap on addressText calls
 * the item's selectItem. setItem and whole-object change events set bit 0x1 in mDirtyFlags and
 * request a rebind, and 0x2 marks the full refresh. executeBindings takes and clears both bits
 * under the lock but responds only to 0x2, by attaching the click listener.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class FavoriteWorkItemBindingImpl extends FavoriteWorkItemBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener mClickCallback;
    private long mDirtyFlags = -1L;


    public FavoriteWorkItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A single view, the TextView at index 0, which is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FavoriteWorkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[0]
        );
        this.addressText.setTag(null);
        setRootTag(root);
        // listeners
        this.mClickCallback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full refresh, the one bit executeBindings checks.
            mDirtyFlags = 0x2L;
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
    public void setItem(AddressItemViewModel item) {
        // Shifts the change listener onto the new item, so its events reach onFieldChange at slot
        // 0.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((AddressItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(AddressItemViewModel item, int fieldId) {
        // Id 0 marks a change to the whole object; any other id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during the bind is handled
            // on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel item = mItem;

        // The constructor's invalidateAll sets this bit, so the listener is attached on the first
        // bind. A later setItem sets only 0x1 and leaves the listener as it is.
        if ((dirtyFlags & 0x2L) != 0) {

            this.addressText.setOnClickListener(mClickCallback);
        }
    }

    @Override
    public final void onPositionClick(int position, View view2) {
        // localize variables for thread safety
        com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // A tap before any item is set does nothing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.selectItem();
        }
    }
}
