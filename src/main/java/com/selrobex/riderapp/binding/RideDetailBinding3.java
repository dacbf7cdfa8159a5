/*
 * Binds a ride-detail card to a RideDetailBindable data object and a RideDetailViewModel. Setters
 * and onFieldChange record what changed as bits in mDirtyFlags under synchronized(this).
 * executeBindings snapshots and clears those bits, calls only the getters whose masks match, and
 * writes each result into its view. Of the nine views mapBindings returns, seven go to
 * RideDetailBinding2, and the root layout and details link stay here. Clicks on the details link
 * reach onPositionClick through a PositionClickListener and are forwarded to the view model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RideDetailBinding3 extends RideDetailBinding2 implements com.selrobex.riderapp.views.listeners.PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds =
            null;

    /**
     * Bits: 0x1 means the data object was replaced, 0x2 the view model was replaced, 0x4 to 0x200
     * one per data property, and 0x400 a full invalidation; the starting -1 marks everything
     * dirty.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rideCardLayout;
    private final TextView detailsLink;
    private final View.OnClickListener clickListener;

    public RideDetailBinding3(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: index 0 is the root layout, 1 to 7 are the views handed to the parent
        // constructor, and 8 is the details link.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private RideDetailBinding3(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Two local observable fields: slot 0 for the data object and slot 1 for the view model,
        // matching the updateRegistration calls and the onFieldChange cases.
        super(bindingComponent, root, 2
                , (TextView) bindings[6], (TextView) bindings[3]
                , (TextView) bindings[2], (ImageView) bindings[1]
                , (TextView) bindings[5], (TextView) bindings[7]
                , (ImageView) bindings[4]);
        this.pickupText.setTag(null);
        this.dropoffText.setTag(null);
        this.durationText.setTag(null);
        this.firstIcon.setTag(null);
        this.priceText.setTag(null);
        this.statusText.setTag(null);
        this.rideCardLayout = (LinearLayout)bindings[0];
        this.rideCardLayout.setTag(null);
        this.detailsLink = (TextView)bindings[8];
        this.detailsLink.setTag(null);
        this.secondIcon.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.selrobex.riderapp.views.listeners.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is part of every mask in executeBindings, so a full invalidation re-reads
                // and rewrites every view, and it is the only bit that attaches the click
                // listener.
                mDirtyFlags = 0x400L;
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
    public void setRideDetailData(com.selrobex.riderapp.dynamic.ride_detail.RideDetailBindable RideDetailData) {
        // Registering slot 0 makes property changes on the new object arrive in onFieldChange; bit
        // 0x1 is in every data mask, so all data-driven views refresh.
        updateRegistration(0, RideDetailData);
        this.rideDetailData = RideDetailData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    @Override
    public void setRideDetailViewModel(com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel RideDetailViewModel) {
        // Bit 0x2 appears in no executeBindings mask, so replacing the view model refreshes no
        // view; onPositionClick reads the field at click time instead.
        updateRegistration(1, RideDetailViewModel);
        this.rideDetailViewModel = RideDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(95);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRideDetail((com.selrobex.riderapp.dynamic.ride_detail.RideDetailBindable) object, fieldId);
            case 1 :
                return onChangeRideDetailViewModel((com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id of the data object to its own bit, and maps fieldId 0, a whole-object
     * change, to 0x1; unknown ids return false, so no rebind is scheduled.
     */
    private boolean onChangeRideDetail(com.selrobex.riderapp.dynamic.ride_detail.RideDetailBindable RideDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 100) {
            synchronized(this) {
                    // Read and written under mask 0x405: picture url and placeholder for
                    // firstIcon.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    // Mask 0x409: driver name into durationText.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    // Mask 0x411: vehicle name into dropoffText.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    // Mask 0x421: visibility of secondIcon.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    // Mask 0x441: eta text into priceText.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 138) {
            synchronized(this) {
                    // Mask 0x481: boarding code into pickupText.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    // Mask 0x501: text colour of pickupText.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    // Mask 0x601: passenger name into statusText.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRideDetailViewModel(com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel RideDetailViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        // These defaults stay when rideDetailData is null: null clears a text, while 0 means
        // View.VISIBLE for secondIcon and a fully transparent colour for pickupText.
        java.lang.String rideDetailDataVehicleName = null;
        int rideDetailDataPlaceholderDrawableRes = 0;
        // The fields are copied into locals once, so every read in this pass sees the same objects
        // even if a setter runs meanwhile.
        com.selrobex.riderapp.dynamic.ride_detail.RideDetailBindable rideDetailData = this.rideDetailData;
        java.lang.String rideDetailDataDriverName = null;
        com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel rideDetailViewModel = this.rideDetailViewModel;
        java.lang.String rideDetailDataPictureUrl = null;
        java.lang.String rideDetailEtaText = null;
        java.lang.String rideDetailBoardingCode = null;
        java.lang.String rideDetailPassengerName = null;
        int rideDetailDataWavVisibility = 0;
        int rideDetailDataBoardingPassColor = 0;

        // 0x7fd is the union of every data mask (0x1, 0x4 to 0x200, and 0x400) and leaves out 0x2,
        // so a change to the view model alone reads no getter.
        if ((dirtyFlags & 0x7fdL) != 0) {
            // Each mask is 0x400 plus 0x1 plus one property bit; the picture url and placeholder
            // share bit 0x4 because firstIcon takes both in one call.
            if ((dirtyFlags & 0x405L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.placeholderDrawableRes
                        rideDetailDataPlaceholderDrawableRes = rideDetailData.getPlaceholderDrawableRes();
                    }
                    if (rideDetailData != null) {
                        // read rideDetail.pictureUrl
                        rideDetailDataPictureUrl = rideDetailData.getPictureUrl();
                    }
            }
            if ((dirtyFlags & 0x421L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.wavVisibility
                        rideDetailDataWavVisibility = rideDetailData.getWavVisibility();
                    }
            }
            if ((dirtyFlags & 0x441L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.etaText
                        rideDetailEtaText = rideDetailData.getEtaText();
                    }
            }
            if ((dirtyFlags & 0x601L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.passengerName
                        rideDetailPassengerName = rideDetailData.getPassengerName();
                    }
            }
            if ((dirtyFlags & 0x411L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.vehicleName
                        rideDetailDataVehicleName = rideDetailData.getVehicleName();
                    }
            }
            if ((dirtyFlags & 0x501L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.boardingPassColor
                        rideDetailDataBoardingPassColor = rideDetailData.getBoardingPassColor();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.boardingCode
                        rideDetailBoardingCode = rideDetailData.getBoardingCode();
                    }
            }
            if ((dirtyFlags & 0x409L) != 0) {



                    if (rideDetailData != null) {
                        // read rideDetail.driverName
                        rideDetailDataDriverName = rideDetailData.getDriverName();
                    }
            }
        }
        // Write masks repeat the read masks, so a view is only written with a value read in this
        // pass. For example, dirtyFlags 0x80 from fieldId 138 matches 0x481 and no other mask, so
        // only the text of pickupText changes.
        if ((dirtyFlags & 0x481L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.pickupText, rideDetailBoardingCode);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            this.pickupText.setTextColor(rideDetailDataBoardingPassColor);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dropoffText, rideDetailDataVehicleName);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, rideDetailDataDriverName);
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // The url and placeholder id both come from the 0x405 read block; the last argument is
            // a null Drawable.
            com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings.setImageUrlWithPlaceholder(this.firstIcon, rideDetailDataPictureUrl, rideDetailDataPlaceholderDrawableRes, (Drawable) null);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, rideDetailEtaText);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, rideDetailPassengerName);
        }
        // Only a full invalidation attaches the listener; the constructor's invalidateAll sets
        // this bit, so the first pass attaches it.
        if ((dirtyFlags & 0x400L) != 0) {

            this.detailsLink.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            this.secondIcon.setVisibility(rideDetailDataWavVisibility);
        }
    }

    /**
     * Callback from the details link's PositionClickListener. Neither the position id nor the view
     * is used, and when no view model is set the click does nothing.
     */
    @Override
    public final void onPositionClick(int callbackArg_0, android.view.View callbackArg_1) {
        // rideDetailViewModel != null
        boolean rideDetailViewModelJavaLangObjectNull = false;
        // rideDetailViewModel
        com.selrobex.riderapp.dynamic.ride_detail.RideDetailViewModel rideDetailViewModel = this.rideDetailViewModel;



        rideDetailViewModelJavaLangObjectNull = (rideDetailViewModel) != (null);
        if (rideDetailViewModelJavaLangObjectNull) {


            rideDetailViewModel.onCancelClicked();
        }
    }
}
