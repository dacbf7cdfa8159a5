/*
 * Shows a ListItem.Header's year as text in one TextView under a root ConstraintLayout.
 * setYearModel stores the header without observing it, sets a dirty bit and requests a rebind.
 * executeBindings converts the year with Integer.toString and sets the text.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.selrobex.riderapp.fragments.ridehistory.ListItem;

public class YearBindingImpl extends YearBinding {
    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public YearBindingImpl(DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private YearBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Index 1 is the year text view and index 0 is the root layout.
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.yearView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit and 0x1 the setYearModel bit; the 0x3 mask covers
            // both.
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setYearModel(ListItem.Header yearModel) {
        // The header is not registered for changes, so a changed year is only shown after
        // setYearModel is called again.
        this.yearModel = yearModel;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int branch) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        ListItem.Header yearModel = this.yearModel;
        String yearModelYearModelToStringInt = null;

        // With a null model the year stays 0, so Integer.toString gives "0" and the view shows 0
        // rather than being empty.
        int yearModelYear = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            if (yearModel != null) {
                // read yearModel.year
                yearModelYear = yearModel.getYear();
            }

            // Built only when a rebind is due, so no string is made on passes with clear flags.
            yearModelYearModelToStringInt = Integer.toString(yearModelYear);
        }
        // batch finished

        if ((dirtyFlags & 0x3) != 0) {
            TextViewBindingAdapter.setText(this.yearView, yearModelYearModelToStringInt);
        }
    }
}
