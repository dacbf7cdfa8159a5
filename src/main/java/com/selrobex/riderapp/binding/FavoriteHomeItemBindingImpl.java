/*
 * Connects an AddressItemViewModel to the favorite home row, so that a tap on addressText calls
 * the item's selectItem. setItem and whole-object change events set bit 0x1 in mDirtyFlags and
 * request a rebind, while 0x2 is the full refresh. executeBindings takes and clears the bits under
 * the lock, then acts only on 0x2, attaching the click listener.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class FavoriteHomeItemBindingImpl extends FavoriteHomeItemBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener mClickCallback;
    private long mDirtyFlags = -1L;


    public FavoriteHomeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One view, the TextView at index 0, which is also the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FavoriteHomeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            // Full refresh, the only bit executeBindings acts on.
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
        // Moves the change listener to the new item, so its events reach onFieldChange at slot 0.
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
        // Id 0 marks a change to the whole object; every other id returns false and requests no
        // rebind.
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
        // Snapshot and clear under the lock, so a change arriving during the bind waits for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel item = mItem;

        // invalidateAll sets this bit in the constructor, so the listener is attached on the first
        // bind. A later setItem sets only 0x1 and leaves the listener in place.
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
