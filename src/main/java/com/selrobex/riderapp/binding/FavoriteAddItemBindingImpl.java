/*
 * Binds an AddressItemViewModel to the label of the favorite add row: the label shows the item's
 * name, and a tap on it calls selectItem. Setting the item, or a notification from it, sets bits
 * in mDirtyFlags. executeBindings takes and clears them and rewrites the label when any of 0x1,
 * 0x2 or 0x4 is set. Bit 0x4 comes only from invalidateAll and also attaches the click listener.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.favorites.AddressItemViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class FavoriteAddItemBindingImpl extends FavoriteAddItemBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    /**
     * Attached to labelView only on a pass with bit 0x4, so once after construction and again
     * after each invalidateAll.
     */
    private final View.OnClickListener clickListener;

    public FavoriteAddItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The layout has a single bound view, the label, in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }
    private FavoriteAddItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[0]
            );
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new PositionClickListener(this, 1);
        // Sets mDirtyFlags to 0x4 in place of the initial -1, so the first pass writes the label
        // and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    public void setFavoriteItem(AddressItemViewModel FavoriteItem) {
        // Observing under local field 0 routes the item's notifications to onFieldChange; a new
        // item replaces the previous one in that slot.
        updateRegistration(0, FavoriteItem);
        this.favoriteItem = FavoriteItem;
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
                return onFavoriteChange((AddressItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onFavoriteChange(AddressItemViewModel Favorite, int fieldId) {
        // fieldId 0 and fieldId 11 set different bits, but both fall in mask 0x7, so either one
        // rewrites the label; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        AddressItemViewModel favoriteItem = this.favoriteItem;
        String favoriteItemItemName = null;

        // Example: with only 0x2 set, 0x2 & 0x7 is 0x2, so the name is read and written, but 0x2 &
        // 0x4 is 0, so the listener is left alone.
        if ((dirtyFlags & 0x7L) != 0) {
                    // With no item bound, the label is given null text.
                    if (favoriteItem != null) {
                        // read favoriteItem.itemName
                        favoriteItemItemName = favoriteItem.getItemName();
                    }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.labelView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, favoriteItemItemName);
        }
    }

    /**
     * The position and view arguments are ignored; without a bound item the tap does nothing.
     */
    @Override // PositionClickListener.ClickCallback
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        // localize variables for thread safety
        AddressItemViewModel favoriteItem = this.favoriteItem;
        boolean favoriteItemJavaLangObjectNull = false;
        favoriteItemJavaLangObjectNull = (favoriteItem) != (null);
        if (favoriteItemJavaLangObjectNull) {
            favoriteItem.selectItem();
        }
    }
}
