/*
 * Binds one LocationItemViewModel to an address row: an icon, a main text, a sub text, and a click
 * on the whole row. Setting the item, or a change notification from it, sets bits in mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits and touches only the
 * views whose bits are set. Bit 0x1 stands for the whole item, and 0x2, 0x4 and 0x8 for one view
 * each. Bit 0x10 is a full pass that also attaches the click listener. A row click reaches
 * onPositionClick, which forwards it to the bound item.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.LocationItemViewModel;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class AddressItemBinding extends AddressListItemBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    /**
     * Made once in the constructor and attached to rootLayout only on a pass with bit 0x10, so it
     * is set on the first pass and again after invalidateAll.
     */
    private final View.OnClickListener clickListener;

    public AddressItemBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 of the array holds the root ConstraintLayout and slots 1 to 3 hold the icon and
        // the two texts; 4 is the array size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }
    private AddressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // These views were found through their layout tags; the tags are cleared once each view is
        // held in a field.
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new PositionClickListener(this, 1);
        // Replaces the initial -1 in mDirtyFlags with 0x10, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending bits, but 0x10 lies in every mask
                // tested in executeBindings, so nothing is missed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter
            // or change notification.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAddressItem(LocationItemViewModel AddressItem) {
        // Observes the new item under local field 0 in place of the previous one, so the item's
        // notifications arrive in onFieldChange.
        updateRegistration(0, AddressItem);
        this.addressItem = AddressItem;
        synchronized(this) {
            // Bit 0x1 is in all three read masks, so a new item refreshes the icon and both texts
            // but does not reattach the click listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered, so any other local id returns false and schedules no
                // rebind.
                return onAddressItemChange((LocationItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onAddressItemChange(LocationItemViewModel AddressItem, int fieldId) {
        // fieldId 0 is treated like a new item: bit 0x1 refreshes every view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unknown field ids return false, so no rebind follows from them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationItemViewModel addressItem = this.addressItem;
        int addressItemIconResource = 0;
        String addressItemMainText = null;
        String addressItemSubText = null;

        // 0x1f is the union of all five bits, so any pending bit enters this block; each read
        // inside is then limited to its own view's mask.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                    // With no item bound the locals keep 0 and null, and those values are still
                    // passed to the views below.
                    if (addressItem != null) {
                        // read addressItem.iconResource
                        addressItemIconResource = addressItem.getIconResource();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (addressItem != null) {
                        // read addressItem.mainText
                        addressItemMainText = addressItem.getMainText();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (addressItem != null) {
                        // read addressItem.subText
                        addressItemSubText = addressItem.getSubText();
                    }
            }
        }
        // Example: a change that sets only 0x4 gives dirtyFlags 0x4, which fails 0x13 and 0x19, so
        // only primaryText is rewritten.
        if ((dirtyFlags & 0x13L) != 0) {
            ImageViewBindings.setImageRes(this.iconView, addressItemIconResource);
        }
        // Only a full pass sets 0x10, so the listener is attached once rather than on every
        // update.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, addressItemMainText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, addressItemSubText);
        }
    }

    /**
     * Both arguments are ignored; a click with no item bound does nothing.
     */
    @Override // PositionClickListener.ClickCallback
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        // localize variables for thread safety
        LocationItemViewModel addressItem = this.addressItem;
        boolean addressItemJavaLangObjectNull = false;
        addressItemJavaLangObjectNull = (addressItem) != (null);
        if (addressItemJavaLangObjectNull) {
            addressItem.onItemClick();
        }
    }
}
