/*
 * Fills one summary row from a BookingSummaryElementViewModel: the icon image and its background,
 * the title text and its color, the value text, and the visibility of the row root. The item is
 * observed in slot 0. onChangeSummaryItem turns each property change into one dirty bit, and
 * setSummaryItem and invalidateAll also mark bits before requesting a rebind. executeBindings
 * takes and clears the flags under the lock. It then reruns only the read-and-write steps whose
 * mask shares a bit with those flags.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.dynamic.booking_summary.BookingSummaryElementViewModel;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;

public class BookingSummaryItemBindingImpl extends BookingSummaryItemBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final ConstraintLayout mboundView0;

    public BookingSummaryItemBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Four views are mapped: slot 0 is the ConstraintLayout root, and slots 1 to 3 are the
        // icon, title and value views.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }
    private BookingSummaryItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // One local field slot, used for the observed summary item.
        super(_bindingComponent, _root, 1
            , (ImageView) _bindings[1]
            , (TextView) _bindings[2]
            , (TextView) _bindings[3]
            );
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.mboundView0 = (ConstraintLayout) _bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every step mask (0x89, 0x83, 0x91, 0x85, 0xa1, 0xc1), so invalidation
                // redoes each read and each view write.
                mDirtyFlags = 0x80L;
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
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists; any other slot falls through and returns false.
                return onChangeSummaryItem((BookingSummaryElementViewModel) object, fieldId);
        }
        return false;
    }
    // maps changed property ids of the summary item to dirty flag bits
    private boolean onChangeSummaryItem(BookingSummaryElementViewModel SummaryItem, int fieldId) {
        // Id 0 is a change of the whole item and sets 0x1, which every step mask contains. Each
        // other known id sets one bit that a single step reads. For example, id 13 sets 0x8, and
        // only mask 0x89 contains 0x8, so only the icon background is read and applied again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 146) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Unknown ids leave the flags unchanged and report false.
        return false;
    }

    @Override
    public void setSummaryItem(BookingSummaryElementViewModel SummaryItem) {
        // Registering slot 0 moves observation from any earlier item to this one, so its later
        // property changes reach onChangeSummaryItem.
        updateRegistration(0, SummaryItem);
        this.summaryItem = SummaryItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(168);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookingSummaryElementViewModel summaryItem = this.summaryItem;
        // These defaults are used when the item is null: resource ids of 0 and a null value text.
        int summaryItemTextColor = 0;
        int summaryItemVisibility = 0;
        int summaryItemIconRes = 0;
        String summaryItemValue = null;
        int summaryItemTitleRes = 0;
        int summaryItemBackgroundRes = 0;
        int summaryItemTextColorRes = 0;

        long dirtyFlagsOr = dirtyFlags & 0xffL;
        if (dirtyFlagsOr != 0) {

                    // Each guard pairs the whole-item bit 0x1 and the full-rebind bit 0x80 with
                    // one property bit, here 0x8. The same masks guard the view writes below, so a
                    // view is written only when its value was read in this pass.
                    if ((dirtyFlags & 0x89L) != 0) {
                        if (summaryItem != null) {
                            summaryItemBackgroundRes = summaryItem.getBackgroundRes();
                        }
                    }
                    if ((dirtyFlags & 0x83L) != 0) {
                        if (summaryItem != null) {
                            // read summaryItem.visibility
                            summaryItemVisibility = summaryItem.getVisibility();
                        }
                    }
                    if ((dirtyFlags & 0x91L) != 0) {
                        if (summaryItem != null) {
                            // read summaryItem.titleRes
                            summaryItemTitleRes = summaryItem.getTitleRes();
                        }
                    }
                    if ((dirtyFlags & 0x85L) != 0) {
                        if (summaryItem != null) {
                            summaryItemIconRes = summaryItem.getIconRes();
                        }
                    }
                    if ((dirtyFlags & 0xa1L) != 0) {
                        if (summaryItem != null) {
                            summaryItemTextColorRes = summaryItem.getTextColorRes();
                        }
                            // The color resource is resolved against the root view's context here,
                            // so setTextColor below gets a color value rather than a resource id.
                            summaryItemTextColor = ContextCompat.getColor(this.getRoot().getContext(), summaryItemTextColorRes);
                    }
                    if ((dirtyFlags & 0xc1L) != 0) {
                        if (summaryItem != null) {
                            // read summaryItem.value
                            summaryItemValue = summaryItem.getValue();
                        }
                    }
        }
        if ((dirtyFlags & 0x85L) != 0) {

            ImageViewBindings.setImageRes(this.icon, summaryItemIconRes);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.icon.setBackgroundResource(summaryItemBackgroundRes);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            // The int overload of setText treats the value as a string resource id.
            this.titleText.setText(summaryItemTitleRes);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.titleText.setTextColor(summaryItemTextColor);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The value is a String and goes through the binding adapter, unlike the title, which
            // is set from a resource id.
            TextViewBindingAdapter.setText(this.valueText, summaryItemValue);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // Visibility is set on the row root, so all three child views are shown or hidden with
            // it.
            this.mboundView0.setVisibility(summaryItemVisibility);
        }
    }
    // bits 0x1-0x40: summary item and its properties, 0x80: full rebind; all bits set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
