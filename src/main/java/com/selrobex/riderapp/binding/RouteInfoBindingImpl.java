/*
 * Binds a RouteStopsViewModel to a single RecyclerView, the layout root, setting its adapter and
 * top padding. setRouteInfo and a whole-model change notification mark bit 0x1, and invalidateAll
 * marks 0x2. executeBindings snapshots and clears the mask, then reads both values and applies
 * them together.
 */
package com.selrobex.riderapp.binding;

import android.view.View;

import com.selrobex.riderapp.dynamic.schedules.route_info.RouteStopsViewModel;

public class RouteInfoBindingImpl extends RouteInfoBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.support.v7.widget.RecyclerView routeList;
    /**
     * Only two bits: 0x1 for the model and 0x2 for a full refresh; no individual property of the
     * model is tracked.
     */
    private long mDirtyFlags = -1L;
    public RouteInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RouteInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        // The root itself is the only mapped view, in slot 0 of a one-slot array.
        this.routeList = (android.support.v7.widget.RecyclerView) bindings[0];
        this.routeList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setRouteInfo(RouteStopsViewModel RouteInfo) {
        // Slot 0 moves the change subscription to the new model before bit 0x1 requests the
        // refresh.
        updateRegistration(0, RouteInfo);
        this.mRouteInfo = RouteInfo;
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
                return onChangeRouteInfo((RouteStopsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRouteInfo(RouteStopsViewModel RouteInfo, int fieldId) {
        // Only fieldId 0 counts, so property-level notifications from the model return false and
        // leave the list unchanged.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float routeInfoPaddingTop = 0;
        com.selrobex.riderapp.dynamic.schedules.route_info.RouteStopsViewModel routeInfo = mRouteInfo;
        com.selrobex.riderapp.dynamic.schedules.route_info.RouteStopAdapter routeInfoStopsViewModel = null;

        // With a null model the adapter is set to null and the top padding to 0, which detaches
        // the list's adapter.
        if ((dirtyFlags & 0x3L) != 0) {
                if (routeInfo != null) {
                    // read routeInfo.stopsViewModel
                    routeInfoStopsViewModel = routeInfo.getStopsViewModel();
                    // read routeInfo.paddingTop
                    routeInfoPaddingTop = routeInfo.getPaddingTop();
                }
        }
        // The adapter and the padding share one gate, so either bit reapplies both.
        if ((dirtyFlags & 0x3L) != 0) {
            this.routeList.setAdapter(routeInfoStopsViewModel);
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.routeList, routeInfoPaddingTop);
        }
    }
}
