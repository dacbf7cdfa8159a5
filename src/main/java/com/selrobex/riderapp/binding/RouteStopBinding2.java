/*
 * Binds a RouteInfoViewModel to a route stop row. It sets the name, address and description texts,
 * uses the route color for both divider backgrounds and the icon tint, sets the divider
 * visibilities, gives the nested stop list its adapter and loads a rounded thumbnail from the
 * route code. A thumbnail click goes through a PositionClickListener back to onPositionClick,
 * which asks the model to open the picture detail. Each model property has its own bit in
 * mDirtyFlags, set when the model notifies, so executeBindings touches only what changed; bit
 * 0x200 forces everything.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.views.listeners.PositionClickListener;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteInfoViewModel;
import com.selrobex.riderapp.dynamic.schedules.route_info.RouteScheduleAdapter;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;
import com.selrobex.riderapp.dynamic.util.binding.RecyclerViewBindings;

public class RouteStopBinding2 extends RouteStopBaseBinding implements PositionClickListener.ClickCallback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The guideline is located by its resource id and stored at slot 9 of the bindings array,
        // from where the constructor passes it on as marginGuide.
        sViewsWithIds.put(R.id.stop_margin_top, 9);
    }
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener thumbnailClickListener;

    public RouteStopBinding2(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at 0, the tagged views at 1 to 8 and the id-mapped guideline at 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RouteStopBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.support.v7.widget.RecyclerView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.support.constraint.Guideline) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[1]
        );
        this.stopsRecycler.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addressText.setTag(null);
        this.upperDivider.setTag(null);
        this.iconImage.setTag(null);
        this.lowerDivider.setTag(null);
        this.titleText.setTag(null);
        this.nameText.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Built after the views are mapped; the thumbnail's clicks are routed back to this
        // object's onPositionClick, which does not use the position it receives.
        this.thumbnailClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x200 is kept; every mask in executeBindings contains it, so the first
                // pass after construction sets all views and also attaches the thumbnail listener.
                mDirtyFlags = 0x200L;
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
    public void setRouteStop(RouteInfoViewModel RouteStop) {
        // Registers the model in slot 0 and sets bit 0x1, which every model-reading mask contains,
        // so the next pass re-reads all model values.
        updateRegistration(0, RouteStop);
        this.mRouteStop = RouteStop;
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
                return onChangeRouteStop((RouteInfoViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each notification id to one bit: 0 marks the whole model, and 57, 28, 74, 27, 118, 59,
     * 38 and 56 mark routeCode, routeColor, nameVisibility, addressVisibility, name, address,
     * descriptionText and stops, per the flag mapping below. Unknown ids return false, so no
     * rebind follows.
     */
    private boolean onChangeRouteStop(RouteInfoViewModel RouteStop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 57) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 74) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 118) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 59) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 56) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock; bits set while the views are being updated
        // are kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RouteScheduleAdapter routeStopStops = null;
        java.lang.String routeStopRouteCode = null;
        java.lang.String routeStopAddress = null;
        int routeStopRouteColor = 0;
        java.lang.String routeStopName = null;
        int routeStopNameVisibility = 0;
        java.lang.String routeStopDescriptionText = null;
        int routeStopAddressVisibility = 0;
        // With a null model these locals keep their defaults: null texts and adapter, and 0 for
        // color and visibilities. Visibility 0 is View.VISIBLE and color 0 is fully transparent,
        // so the dividers then show with a transparent background.
        RouteInfoViewModel routeStop = this.mRouteStop;

        // Each getter runs only when its own bit, the model bit 0x1 or the invalidateAll bit 0x200
        // is set. Example: a routeColor notification gives 0x4, only mask 0x205 matches, so only
        // getRouteColor is read.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if (((dirtyFlags & 0x301L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.stops
                        routeStopStops = routeStop.getStops();
                    }
            }
            if (((dirtyFlags & 0x203L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.routeCode
                        routeStopRouteCode = routeStop.getRouteCode();
                    }
            }
            if (((dirtyFlags & 0x241L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.address
                        routeStopAddress = routeStop.getAddress();
                    }
            }
            if (((dirtyFlags & 0x205L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.routeColor
                        routeStopRouteColor = routeStop.getRouteColor();
                    }
            }
            if (((dirtyFlags & 0x221L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.name
                        routeStopName = routeStop.getName();
                    }
            }
            if (((dirtyFlags & 0x209L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.nameVisibility
                        routeStopNameVisibility = routeStop.getNameVisibility();
                    }
            }
            if (((dirtyFlags & 0x281L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.descriptionText
                        routeStopDescriptionText = routeStop.getDescriptionText();
                    }
            }
            if (((dirtyFlags & 0x211L) != 0)) {

                    if (routeStop != null) {
                        // read routeStop.addressVisibility
                        routeStopAddressVisibility = routeStop.getAddressVisibility();
                    }
            }
        }
        if ((dirtyFlags & 0x301L) != 0) {

            RecyclerViewBindings.setAdapter(this.stopsRecycler, routeStopStops);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.addressText, routeStopAddress);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            ViewBindingAdapter.setBackground(this.upperDivider, Converters.convertColorToDrawable(routeStopRouteColor));
            ViewBindingAdapter.setBackground(this.lowerDivider, Converters.convertColorToDrawable(routeStopRouteColor));
            // setImageTintList exists only from API 21, so on older devices the icon keeps its own
            // tint while both dividers still take the route color.
            if(getBuildSdkInt() >= 21) {
                this.iconImage.setImageTintList(Converters.convertColorToColorStateList(routeStopRouteColor));
            }
        }
        if ((dirtyFlags & 0x209L) != 0) {

            // The upper divider follows nameVisibility and the lower follows addressVisibility,
            // each passed straight through as a View visibility value.
            this.upperDivider.setVisibility(routeStopNameVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            this.lowerDivider.setVisibility(routeStopAddressVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, routeStopDescriptionText);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, routeStopName);
        }
        // The listener never changes, so it is attached only on a full invalidate and never on a
        // model change.
        if ((dirtyFlags & 0x200L) != 0) {

            this.thumbnail.setOnClickListener(thumbnailClickListener);
        }
        if ((dirtyFlags & 0x203L) != 0) {

                // The corner radius is read from resources in pixels on each such pass, and the
                // route code is passed as the image location string.
                ImageViewBindings.setImageUrlWithRadius(this.thumbnail, routeStopRouteCode, this.thumbnail.getResources().getDimension(R.dimen.view_stop_thumbnail_corner_radius));
        }
    }
    /**
     * Reads the model at click time rather than at bind time, and does nothing while no model is
     * set.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        // routeStop != null
        boolean routeStopJavaLangObjectNull = false;
        // routeStop
        RouteInfoViewModel routeStop = mRouteStop;

        routeStopJavaLangObjectNull = (routeStop) != (null);
        if (routeStopJavaLangObjectNull) {

            routeStop.openPictureDetail();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): routeStop
        flag 1 (0x2L): routeStop.routeCode
        flag 2 (0x4L): routeStop.routeColor
        flag 3 (0x8L): routeStop.nameVisibility
        flag 4 (0x10L): routeStop.addressVisibility
        flag 5 (0x20L): routeStop.name
        flag 6 (0x40L): routeStop.address
        flag 7 (0x80L): routeStop.descriptionText
        flag 8 (0x100L): routeStop.stops
        flag 9 (0x200L): invalidateAll
    flag mapping end*/
}
