/*
 * Binds an AddressItemViewModel to a single text row: the item's name is shown in addressText, and
 * a tap on the text calls selectItem. setFavoriteItem and the item's change events set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the bits under the lock.
 * Bit 0x1 is a new item, 0x2 a change to the watched property, and 0x4 a full refresh, which also
 * attaches the click listener.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class FavoriteHomeBindingImpl extends FavoriteCurrentItemBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener mClickCallback;
    private long mDirtyFlags = -1L;


    public FavoriteHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The layout has a single view, the TextView at index 0, which is also the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FavoriteHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            // Both masks in executeBindings include 0x4, so this bit alone refreshes the text and
            // attaches the listener.
            mDirtyFlags = 0x4L;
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
    public void setFavoriteItem(AddressItemViewModel item) {
        // Moves the change listener to the new item, so its events arrive at slot 0.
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
        // Id 0 marks a change to the whole object and is treated like a new item. Id 11 sets 0x2,
        // which the 0x7 masks also cover, so either one causes the name to be re-read.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps changes that arrive during the bind
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemItemName = null;
        com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel item = mItem;

        // 0x7 covers a new item, a property change and a full refresh; a null item leaves the name
        // null, and the text is set to that.
        if ((dirtyFlags & 0x7L) != 0) {


            if (item != null) {
                // read item.itemName
                itemItemName = item.getItemName();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.addressText.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.addressText, itemItemName);
        }
    }

    @Override
    public final void onPositionClick(int position, View view2) {
        // localize variables for thread safety
        com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // Taps with no item bound are ignored.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.selectItem();
        }
    }
}
