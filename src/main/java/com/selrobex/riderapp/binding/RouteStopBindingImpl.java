/*
 * Binds a RouteItemViewModel to a row of an icon and a route name. Property changes set dirtyFlags
 * bits, and executeBindings reapplies only the tint or the name as those bits require. The single
 * click listener on the row calls the model's onClick through onPositionClick. Changes to
 * dirtyFlags after construction are made under the instance lock.
 */
package com.selrobex.riderapp.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.dynamic.schedules.RouteItemViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RouteStopBindingImpl extends RouteStopBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final android.widget.LinearLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bit 0x1 means the whole model changed, 0x2 means property 28, 0x4 means property 87, and 0x8
     * means a full invalidation.
     */
    private long dirtyFlags = -1;

    public RouteStopBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 3 tagged views, with index 0 being the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RouteStopBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.iconImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.routeNameText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x8 is in each mask, so a full invalidation rebinds the tint, the name and
                    // the click listener.
                    dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRouteStop(RouteItemViewModel routeStop) {
        // Registers the model as local field 0 so its changes reach onFieldChange.
        updateRegistration(0, routeStop);
        this.routeStop = routeStop;
        synchronized (this) {
                    dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRouteStop((RouteItemViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are property ids of the observed view model
    private boolean onChangeRouteStop(RouteItemViewModel routeStop, int fieldId) {
        // Id 28 maps to 0x2, which affects only the color, and id 87 maps to 0x4, which affects
        // only the route name.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes during the pass trigger another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int routeStopColor = 0;
        java.lang.String routeStopRouteName = null;
        com.selrobex.riderapp.dynamic.schedules.RouteItemViewModel routeStop = this.routeStop;

        // If the model is null, the color stays 0 and the name stays null, and these values are
        // applied.
        if ((dirtyFlags & 0xfL) != 0) {
                    if ((dirtyFlags & 0xbL) != 0) {
                            if (routeStop != null) {
                                // read routeStop.color
                                routeStopColor = routeStop.getColor();
                            }
                    }
                    if ((dirtyFlags & 0xdL) != 0) {
                            if (routeStop != null) {
                                // read routeStop.routeName
                                routeStopRouteName = routeStop.getRouteName();
                            }
                    }
        }
        // Example: property 28 gives 0x2, and 0x2 & 0xb is not 0, so the tint is applied. 0x2 &
        // 0xd is 0, so the name is left alone.
        if ((dirtyFlags & 0xbL) != 0) {
            // image tinting needs API 21
            if (getBuildSdkInt() >= 21) {
                this.iconImage.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(routeStopColor));
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.routeNameText, routeStopRouteName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int position, View view) {
        // routeStop
        com.selrobex.riderapp.dynamic.schedules.RouteItemViewModel routeStop = this.routeStop;
        // routeStop != null
        boolean routeStopJavaLangObjectNull = false;



        routeStopJavaLangObjectNull = (routeStop) != (null);
        if (routeStopJavaLangObjectNull) {


            // Called only when a model is set, so taps on an unbound row do nothing.
            routeStop.onClick();
        }
    }
}
