/*
 * Fills the four text views of a ride row from a ListItem.RideItem by handing its PastRide, and
 * for the fare also its City, to static RideTextBinder methods. The item is not observed, so only
 * setSummary or invalidateAll sets mDirtyFlags. executeBindings re-runs all four binders whenever
 * either bit is set.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.selrobex.riderapp.fragments.ridehistory.ListItem;
import com.selrobex.riderapp.fragments.ridehistory.RideTextBinder;
import com.selrobex.riderapp.networking.model.City;
import com.selrobex.riderapp.networking.model.PastRide;

public class RideSummaryBindingImpl extends RideSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public RideSummaryBindingImpl(DataBindingComponent bindingComponent, android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RideSummaryBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // bindings[3] is the date view, [4] the duration view, [1] the fare view and [2] the
        // distance view; index 0 is the root.
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateView.setTag(null);
        this.durationView.setTag(null);
        this.fareView.setTag(null);
        this.distanceView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit and 0x1 is set by setSummary; the 0x3 mask in
            // executeBindings covers both.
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
            return false;
        }
    }

    @Override
    public void setSummary(ListItem.RideItem summary) {
        // No updateRegistration is made, so changes inside the item are not seen until setSummary
        // is called again.
        this.summary = summary;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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

        ListItem.RideItem summary = this.summary;

        PastRide pastRide = null;
        City city = null;
        if ((dirtyFlags & 0x3L) != 0L) {
            // A null summary passes null pastRide and city to every binder.
            if (summary != null) {
                // read summary.pastRide
                pastRide = summary.getPastRide();
                // read summary.city
                city = summary.getCity();
            }
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0L) {
            // durationView receives bindStatus output, and distanceView receives bindTripId
            // output.
            RideTextBinder.bindDate(this.dateView, pastRide);
            RideTextBinder.bindStatus(this.durationView, pastRide);
            RideTextBinder.bindFare(this.fareView, pastRide, city);
            RideTextBinder.bindTripId(this.distanceView, pastRide);
        }
    }
}
