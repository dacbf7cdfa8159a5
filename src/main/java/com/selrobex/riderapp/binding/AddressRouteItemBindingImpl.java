/*
 * Binds a StopItemViewModel to a stop row: the color tints the icon, the address, title and
 * distance label fill the three text views, isCurrentLocationMissing drives setFadeVisibility, and
 * a tap on the container calls onStopClick. setItem and the item's change events only OR bits into
 * mDirtyFlags and request a rebind. executeBindings takes and clears the bits under the lock and
 * updates just the views those bits select. Bit 0x1 is a new item, 0x2 through 0x20 each mark one
 * property, and 0x40 is a full refresh, the only bit that attaches the click listener.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.StopItemViewModel;
import com.selrobex.riderapp.dynamic.addresssearch.ViewBindingAdaptersKt;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class AddressRouteItemBindingImpl extends AddressRouteItemBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout containerLayout;
    private final FrameLayout rootLayout;
    private final View.OnClickListener mClickCallback;
    private long mDirtyFlags = -1L;


    public AddressRouteItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The private constructor casts the six mapped views, indexes 0 to 5, into root,
        // container, icon and the three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AddressRouteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        this.iconView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.distanceText.setTag(null);
        setRootTag(root);
        // listeners
        this.mClickCallback = new PositionClickListener(this, 1);
        // Schedules the first full bind, so the listener is attached even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask tested in executeBindings includes 0x40, so this single bit refreshes
            // every view.
            mDirtyFlags = 0x40L;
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
    public void setItem(StopItemViewModel item) {
        // Moves the property listener to the new item, so its later events reach onFieldChange at
        // slot 0.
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
                return onChangeItem((StopItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(StopItemViewModel item, int fieldId) {
        // Id 0 marks a change to the whole object and is handled like a new item, re-reading every
        // value.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 173) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 96) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Other ids are ignored and trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear in one locked step, so a change arriving during the bind sets a
            // new bit for the next pass.
            mDirtyFlags = 0;
        }
        int itemRouteColor = 0;
        // These defaults are used when the item is null: color 0, flag false and null text.
        boolean itemIsCurrentLocationMissing = false;
        java.lang.String itemStopTitle = null;
        java.lang.String itemStopSubtitle = null;
        java.lang.String itemStopDistance = null;
        com.selrobex.riderapp.dynamic.addresssearch.StopItemViewModel item = mItem;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: if only id 15 fired, dirtyFlags is 0x2, so of these blocks only this one
            // (0x43) reads a value, and below only the icon tint is updated.
            if ((dirtyFlags & 0x43L) != 0) {
                if (item != null) {
                    // read item.routeColor
                    itemRouteColor = item.getColor();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (item != null) {
                    // read item.isCurrentLocationMissing
                    itemIsCurrentLocationMissing = item.isCurrentLocationMissing();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (item != null) {
                    // read item.address
                    itemStopTitle = item.getAddress();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (item != null) {
                    // read item.title
                    itemStopSubtitle = item.getTitle();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (item != null) {
                    // read item.distanceLabel
                    itemStopDistance = item.getDistanceLabel();
                }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // image tint lists exist from API 21 on
            if (getBuildSdkInt() >= 21) {

                this.iconView.setImageTintList(Converters.convertColorToColorStateList(itemRouteColor));
            }
        }
        // Attached only on a full refresh, since the same listener instance serves every item.
        if ((dirtyFlags & 0x40L) != 0) {

            this.containerLayout.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, itemStopDistance);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            ViewBindingAdaptersKt.setFadeVisibility(this.titleText, itemIsCurrentLocationMissing);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, itemStopTitle);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.distanceText, itemStopSubtitle);
        }
    }

    @Override
    public final void onPositionClick(int position, View view1) {
        // localize variables for thread safety
        com.selrobex.riderapp.dynamic.addresssearch.StopItemViewModel item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // Taps with no item bound do nothing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.onStopClick();
        }
    }
}
