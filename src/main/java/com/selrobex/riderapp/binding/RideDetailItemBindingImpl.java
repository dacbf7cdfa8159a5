/*
 * Fills one ride detail item from a WavRideDetailBindable: the vehicle name, the driver name, an
 * avatar image with a placeholder, the ETA text, the description, and whether the top or the
 * bottom layout is shown. The item is observed in slot 0. onChangeRideDetail turns each property
 * change into one dirty bit, and setRideDetail and invalidateAll also set bits and then request a
 * rebind. executeBindings takes and clears the flags under the lock, reads only the properties
 * whose mask matches, and writes only the matching views.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.ride_detail.WavRideDetailBindable;
import com.selrobex.riderapp.dynamic.util.binding.ImageViewBindings;

public class RideDetailItemBindingImpl extends RideDetailItemBinding{

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The icon has an id but no binding expression, so it is found by id and placed in slot 8
        // of the bindings array.
        sViewsWithIds.put(R.id.collapsedBoardingPassIconWav, 8);
    }
    private final FrameLayout mboundView0;

    public RideDetailItemBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        // Nine slots: 0 is the FrameLayout root, 1 to 7 are the bound views, and 8 is the icon
        // found by id.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 9, sIncludes, sViewsWithIds));
    }
    private RideDetailItemBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Arguments follow the base constructor's order, not the array's: name 4, subtitle 3,
        // avatar 2, icon 8, detail 5, amount 7, top 1, bottom 6.
        super(_bindingComponent, _root, 1
            , (TextView) _bindings[4]
            , (TextView) _bindings[3]
            , (ImageView) _bindings[2]
            , (ImageView) _bindings[8]
            , (TextView) _bindings[5]
            , (TextView) _bindings[7]
            , (ConstraintLayout) _bindings[1]
            , (ConstraintLayout) _bindings[6]
            );
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.avatarImage.setTag(null);
        this.detailText.setTag(null);
        this.amountText.setTag(null);
        this.topLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.mboundView0 = (FrameLayout) _bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every step mask (0x91, 0x89, 0x85, 0xa1, 0xc1, 0x83), so
                // invalidation rewrites every bound view.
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
                return onChangeRideDetail((WavRideDetailBindable) object, fieldId);
        }
        return false;
    }
    // maps changed property ids of the ride detail to dirty flag bits
    private boolean onChangeRideDetail(WavRideDetailBindable RideDetail, int fieldId) {
        // Id 0 is a change of the whole item and sets 0x1, which every mask contains. Each other
        // known id sets one bit. For example, id 93 sets 0x2, and only mask 0x83 contains 0x2, so
        // only the layout visibility is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 100) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 120) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 169) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Unknown property ids leave the flags unchanged and return false.
        return false;
    }

    @Override
    public void setRideDetail(WavRideDetailBindable RideDetail) {
        // Moves observation to the new item so that its property changes reach onChangeRideDetail.
        updateRegistration(0, RideDetail);
        this.rideDetail = RideDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WavRideDetailBindable rideDetail = this.rideDetail;
        // These defaults apply when the item is null: null texts and URL, placeholder id 0, and
        // isWavRide false.
        int rideDetailPlaceholderDrawableRes = 0;
        String rideDetailVehicleName = null;
        SpannableString rideDetailDescription = null;
        String rideDetailDriverName = null;
        int viewVisibility = 0;
        int viewVisibility1 = 0;
        String rideDetailPictureUrl = null;
        String rideDetailEtaText = null;

        long dirtyFlagsOr = dirtyFlags & 0xffL;
        if (dirtyFlagsOr != 0) {

            if ((dirtyFlags & 0x89L) != 0) {

                    // read RideDetail != null
                    boolean rideDetailNullRideDetail0RideDetailIsWavRide = false;
                    // read RideDetail
                    WavRideDetailBindable rideDetailNullRideDetail0 = rideDetail;

                    // A null item leaves the driver name null, and the subtitle is then set to
                    // null text.
                    rideDetailNullRideDetail0RideDetailIsWavRide = rideDetailNullRideDetail0 != null;
                    if (rideDetailNullRideDetail0RideDetailIsWavRide) {
                        // read RideDetail.driverName
                        rideDetailDriverName = rideDetailNullRideDetail0.getDriverName();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (rideDetail != null) {
                    // The picture URL and the placeholder share bit 0x4, so they are always read
                    // and applied together.
                    rideDetailPictureUrl = rideDetail.getPictureUrl();
                    rideDetailPlaceholderDrawableRes = rideDetail.getPlaceholderDrawableRes();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (rideDetail != null) {
                    rideDetailEtaText = rideDetail.getEtaText();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (rideDetail != null) {
                    rideDetailDescription = rideDetail.getDescription();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (rideDetail != null) {
                    rideDetailVehicleName = rideDetail.getVehicleName();
                }
            }
            if ((dirtyFlags & 0x83L) != 0) {

                    // read RideDetail != null
                    boolean rideDetailNullRideDetail1RideDetailIsWavRide = false;
                    boolean rideDetailIsWavRide = false;
                    // read RideDetail
                    WavRideDetailBindable rideDetail1 = rideDetail;

                    // With a null item isWavRide stays false, so the top layout is shown and the
                    // bottom one is gone.
                    rideDetailNullRideDetail1RideDetailIsWavRide = rideDetail1 != null;
                    if (rideDetailNullRideDetail1RideDetailIsWavRide) {
                        rideDetailIsWavRide = rideDetail1.isWavRide();
                    }
                if((dirtyFlags & 0x83L) != 0) {
                    if(rideDetailIsWavRide) {
                            dirtyFlags |= 0x200L | 0x0L;
                            dirtyFlags |= 0x800L | 0x0L;
                    }
                    else {
                            dirtyFlags |= 0x100L | 0x0L;
                            dirtyFlags |= 0x400L | 0x0L;
                    }
                }

                    // bottom layout is shown only for a WAV ride
                    viewVisibility = (rideDetailIsWavRide) ? View.VISIBLE : View.GONE;
                    // top layout is hidden for a WAV ride
                    viewVisibility1 = (rideDetailIsWavRide) ? View.GONE : View.VISIBLE;
            }
        }
        if ((dirtyFlags & 0x91L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, rideDetailVehicleName);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, rideDetailDriverName);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // The cast gives the null argument the Drawable type that the call expects; the
            // placeholder resource id travels with the URL.
            ImageViewBindings.setImageUrlWithPlaceholder(this.avatarImage, rideDetailPictureUrl, rideDetailPlaceholderDrawableRes, (Drawable) null);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            TextViewBindingAdapter.setText(this.detailText, rideDetailEtaText);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The description is a SpannableString, so any spans it carries reach the text view.
            TextViewBindingAdapter.setText(this.amountText, rideDetailDescription);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // Both visibilities come from the same isWavRide read, so one of the two layouts is
            // VISIBLE and the other GONE.
            this.topLayout.setVisibility(viewVisibility1);
            this.bottomLayout.setVisibility(viewVisibility);
        }
    }
    // bits 0x1-0x40: ride detail and its properties, 0x80: full rebind; all bits set until the first binding pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
