/*
 * Binds the finding-rides overlay to the booking progress views. The public constructor has
 * mapBindings collect three views from the inflated tree, and the private one passes the progress
 * bar and text view up to BookingProgressBinding while keeping the root frame. Pending work lives
 * in mDirtyFlags, which is read and written only under synchronized(this): invalidateAll and
 * onChangeBookingViewModel set bits, hasPendingBindings tests them, and executeBindings takes and
 * clears them.
 */
package com.selrobex.riderapp.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.booking.BookingViewModel;

public class FindingRidesOverlayBinding extends BookingProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 1 and 2 become bindings[1] and bindings[2] in the private constructor; index 0
        // is the root frame.
        sViewsWithIds.put(R.id.finding_rides_overlay_progress, 1);
        sViewsWithIds.put(R.id.finding_rides_overlay_text, 2);
    }
    // views
    private final FrameLayout overlayRoot;

    /**
     * -1 sets every bit, so the binding counts as pending even before invalidateAll narrows the
     * value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FindingRidesOverlayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the size of the array mapBindings returns: root frame, progress bar and text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FindingRidesOverlayBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One local observable field; slot 0 is the only case onFieldChange handles.
        super(bindingComponent, root, 1
                , (ProgressBar) bindings[1]
                , (TextView) bindings[2]
                );
        this.overlayRoot = (FrameLayout) bindings[0];
        this.overlayRoot.setTag(null);
        // Runs after the root frame's tag is cleared, so the root view now refers to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the full-rebind
                // bit.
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
    public void setBookingViewModel(BookingViewModel BookingViewModel) {
        this.bookingViewModel = BookingViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBookingViewModel((BookingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole object, sets 0x1 and asks for a rebind; any other id
     * returns false.
     */
    private boolean onChangeBookingViewModel(BookingViewModel BookingViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset share one lock, so a change that arrives mid-pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
