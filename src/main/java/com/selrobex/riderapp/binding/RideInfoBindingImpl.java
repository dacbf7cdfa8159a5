/*
 * Binds a RideDetailPageViewModel to a ride-info layout of four text views, an image and a button.
 * setRideInfo registers the model and marks it dirty. onChangeRideInfo turns property ids into
 * dirtyFlags bits, and executeBindings reads and applies only what those bits cover. Taps on the
 * button and the image are routed through onPositionClick to onDirectionsClicked and
 * showImageDetailPages. Each change to dirtyFlags after construction happens under the instance
 * lock.
 */
package com.selrobex.riderapp.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.ride_detail.RideDetailPageViewModel;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RideInfoBindingImpl extends RideInfoBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;

    /**
     * Bit 0x1 means the whole model changed, 0x2 means property 145 changed, and 0x4 means a full
     * invalidation. The -1 start value is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    public RideInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 7 tagged views, with index 0 being the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RideInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indexes must line up with the layout's tag numbers and with the parameter
        // order of RideInfoBinding's constructor.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.actionButton.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.photoImage.setTag(null);
        this.timeText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new PositionClickListener(this, 2);
        // actionButton will use position 2 and photoImage position 1.
        secondClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x4 is in every mask below, so a full invalidation rereads every getter and
                    // reattaches the listeners.
                    dirtyFlags = 0x4L;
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
    public void setRideInfo(RideDetailPageViewModel rideInfo) {
        // Observes the new model under local field id 0 so its property changes reach
        // onFieldChange.
        updateRegistration(0, rideInfo);
        this.rideInfo = rideInfo;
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
                return onChangeRideInfo((RideDetailPageViewModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are property ids of the observed view model
    private boolean onChangeRideInfo(RideDetailPageViewModel rideInfo, int fieldId) {
        // Only id 0 (all properties) and id 145 are tracked; any other id returns false and causes
        // no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 145) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes made during this pass schedule a new one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int rideInfoDescriptionVisibility = 0;
        int rideInfoStopIndex = 0;
        java.lang.String rideInfoStopName = null;
        int rideInfoActionLabelRes = 0;
        java.lang.String rideInfoDescription = null;
        int rideInfoStopNameVisibility = 0;
        java.lang.String rideInfoImageUrl = null;
        int rideInfoMapButtonVisibility = 0;
        java.lang.String rideInfoTitle = null;
        com.selrobex.riderapp.dynamic.ride_detail.RideDetailPageViewModel rideInfo = this.rideInfo;

        // Without a model, the defaults of 0 and null are applied to the views.
        if ((dirtyFlags & 0x7L) != 0) {
                    // Bit 0x2 is not in 0x5, so property 145 alone never rereads these eight
                    // values.
                    if ((dirtyFlags & 0x5L) != 0) {
                            if (rideInfo != null) {
                                // read rideInfo.descriptionVisibility
                                rideInfoDescriptionVisibility = rideInfo.getDescriptionVisibility();
                                // read rideInfo.stopIndex
                                rideInfoStopIndex = rideInfo.getStopIndex();
                                // read rideInfo.stopName
                                rideInfoStopName = rideInfo.getStopName();
                                // read rideInfo.actionLabelRes
                                rideInfoActionLabelRes = rideInfo.getActionLabelRes();
                                // read rideInfo.description
                                rideInfoDescription = rideInfo.getDescription();
                                // read rideInfo.stopNameVisibility
                                rideInfoStopNameVisibility = rideInfo.getStopNameVisibility();
                                // read rideInfo.imageUrl
                                rideInfoImageUrl = rideInfo.getImageUrl();
                                // read rideInfo.title
                                rideInfoTitle = rideInfo.getTitle();
                            }
                    }
                    // This read is under the outer 0x7 test only. For example, dirtyFlags 0x2
                    // skips the block above but still rereads the map button visibility here.
                    if (rideInfo != null) {
                        // read rideInfo.mapButtonVisibility
                        rideInfoMapButtonVisibility = rideInfo.getMapButtonVisibility();
                    }
        }
        // The listeners are fixed after construction and are set only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(this.firstClickListener);
            this.photoImage.setOnClickListener(this.secondClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.actionButton.setVisibility(rideInfoMapButtonVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // titleText shows the description and its visibility, and subtitleText shows the stop
            // name with a start drawable from the stop index.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, rideInfoDescription);
            this.titleText.setVisibility(rideInfoDescriptionVisibility);
            com.selrobex.riderapp.dynamic.util.binding.TextViewBindings.setStartDrawable(this.subtitleText, rideInfoStopIndex);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, rideInfoStopName);
            this.subtitleText.setVisibility(rideInfoStopNameVisibility);
            // The corner radius is read from a dimension resource on each pass that rebinds the
            // image.
            com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings.setImageUrlWithRadius(this.photoImage, rideInfoImageUrl, this.photoImage.getResources().getDimension(R.dimen.view_ride_summary_page_image_corner_radius));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, rideInfoTitle);
            // TextView.setText(int) treats the value as a string resource id rather than as text.
            this.priceText.setText(rideInfoActionLabelRes);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onPositionClick(int position, View view) {
        // Position 2 is the action button and position 1 is the photo image. Both do nothing while
        // no model is set.
        switch(position) {
            case 2: {
                // rideInfo
                com.selrobex.riderapp.dynamic.ride_detail.RideDetailPageViewModel rideInfo = this.rideInfo;
                // rideInfo != null
                boolean rideInfoJavaLangObjectNull = false;



                rideInfoJavaLangObjectNull = (rideInfo) != (null);
                if (rideInfoJavaLangObjectNull) {


                    rideInfo.onDirectionsClicked();
                }
                break;
            }
            case 1: {
                // rideInfo
                com.selrobex.riderapp.dynamic.ride_detail.RideDetailPageViewModel rideInfo = this.rideInfo;
                // rideInfo != null
                boolean rideInfoJavaLangObjectNull = false;



                rideInfoJavaLangObjectNull = (rideInfo) != (null);
                if (rideInfoJavaLangObjectNull) {


                    rideInfo.showImageDetailPages();
                }
                break;
            }
        }
    }
}
