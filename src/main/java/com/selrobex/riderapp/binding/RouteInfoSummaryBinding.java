/*
 * Binds a ScheduleTimesViewModel into a two-line layout: the model's date range text goes into
 * originText and its times text into destinationText. setRouteInfo and the model's property
 * notifications set bits in mDirtyFlags and request a rebind. executeBindings then reads only the
 * getters whose bits are set. The two text views come from RouteInfoBinding2, and the root layout
 * is kept here.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class RouteInfoSummaryBinding extends RouteInfoBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;

    public RouteInfoSummaryBinding(DataBindingComponent bindingComponent,
                                   View root) {
        // Maps three slots from the inflated layout: the root at 0 and the two tagged text views
        // at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RouteInfoSummaryBinding(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.originText.setTag(null);
        this.destinationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidateAll bit 0x8. Both text masks, 0xb and 0xd, contain it,
                // so the next pass refreshes both views.
                mDirtyFlags = 0x8L;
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
    public void setRouteInfo(com.selrobex.riderapp.dynamic.schedules.route_info.ScheduleTimesViewModel RouteInfo) {
        // Observer slot 0 watches the model; a new model replaces the previous registration.
        updateRegistration(0, RouteInfo);
        this.routeInfo = RouteInfo;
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
                return onChangeRouteHeader((com.selrobex.riderapp.dynamic.schedules.route_info.ScheduleTimesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 marks the whole model, while 112 and 147 mark only the date range or the times text
     * bit. Any other id returns false and causes no rebind.
     */
    private boolean onChangeRouteHeader(com.selrobex.riderapp.dynamic.schedules.route_info.ScheduleTimesViewModel RouteInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 112) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 147) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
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
        java.lang.String routeInfoDateRangeText = null;
        com.selrobex.riderapp.dynamic.schedules.route_info.ScheduleTimesViewModel routeInfo = this.routeInfo;
        java.lang.String routeInfoTimesText = null;

        // Example: a notification with id 147 sets 0x4; 0x4 & 0xb is 0 and 0x4 & 0xd is 4, so only
        // getTimesText is called and only destinationText is written.
        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xbL) != 0)) {

                    // With a null model both strings stay null, and the text views receive null.
                    if (routeInfo != null) {
                        // read routeInfo.dateRangeText
                        routeInfoDateRangeText = routeInfo.getDateRangeText();
                    }
            }
            if (((dirtyFlags & 0xdL) != 0)) {

                    if (routeInfo != null) {
                        // read routeInfo.timesText
                        routeInfoTimesText = routeInfo.getTimesText();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.originText, routeInfoDateRangeText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.destinationText, routeInfoTimesText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): routeInfo
        flag 1 (0x2L): routeInfo.dateRangeText
        flag 2 (0x4L): routeInfo.timesText
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
