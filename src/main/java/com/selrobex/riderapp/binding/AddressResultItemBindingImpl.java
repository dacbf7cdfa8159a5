/*
 * Binds a RouteItemViewModel to a route row: the route color tints the left image, the arrow
 * resource sets the right image, the route name fills the text, and a tap on the container calls
 * the item's onClick. setItem and the item's change events only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and updates
 * only the views whose bits are set. Bit 0x1 is a new item, 0x2, 0x4 and 0x8 each mark one
 * property, and 0x10 is a full refresh, the only bit that attaches the click listener.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.addresssearch.RouteItemViewModel;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class AddressResultItemBindingImpl extends AddressResultItemBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout containerLayout;
    private final LinearLayout rootLayout;
    private final TextView routeNameText;
    private final View.OnClickListener mClickCallback;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;


    public AddressResultItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The five mapped views arrive in the order root, container, left image, right image,
        // text, which is how the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AddressResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
        );
        this.imageLeft.setTag(null);
        this.imageRight.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.routeNameText = (TextView) bindings[4];
        this.routeNameText.setTag(null);
        setRootTag(root);
        // listeners
        this.mClickCallback = new PositionClickListener(this, 1);
        // Schedules the first full bind, so the click listener is attached even if setItem is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: every mask tested in executeBindings includes 0x10, so this bit
            // alone refreshes all views.
            mDirtyFlags = 0x10L;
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
    public void setItem(RouteItemViewModel item) {
        // Moves the change listener from the previous item to this one, so later property events
        // reach onFieldChange at slot 0.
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
                return onChangeItem((RouteItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(RouteItemViewModel item, int fieldId) {
        // Id 0 marks a change to the whole object, so it is treated like a new item and all three
        // values are re-read.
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
        } else if (fieldId == 61) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 87) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step keeps a change that arrives during the
        // bind for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemRouteColor = 0;
        java.lang.String itemRouteName = null;
        int itemArrowResource = 0;
        com.selrobex.riderapp.dynamic.addresssearch.RouteItemViewModel item = mItem;

        if ((dirtyFlags & 0x1fL) != 0) {


            // With a null item the color stays 0 and is still applied as the tint below.
            if ((dirtyFlags & 0x13L) != 0) {
                if (item != null) {
                    // read item.routeColor
                    itemRouteColor = item.getRouteColor();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (item != null) {
                    // read item.routeName
                    itemRouteName = item.getRouteName();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (item != null) {
                    // read item.arrowResource
                    itemArrowResource = item.getArrowResource();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // image tint lists exist from API 21 on
            if (getBuildSdkInt() >= 21) {

                this.imageLeft.setImageTintList(Converters.convertColorToColorStateList(itemRouteColor));
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            ImageViewBindings.setImageRes(this.imageRight, itemArrowResource);
        }
        // The same listener serves every item, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {

            this.containerLayout.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.routeNameText, itemRouteName);
        }
    }

    @Override
    public final void onPositionClick(int position, View view2) {
        // localize variables for thread safety
        com.selrobex.riderapp.dynamic.addresssearch.RouteItemViewModel item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // Taps that arrive before any item is set are ignored.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.onClick();
        }
    }
}
