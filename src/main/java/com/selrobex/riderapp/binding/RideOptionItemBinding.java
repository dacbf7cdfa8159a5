/*
 * Binds one FullRideInfoItemViewModel to a ride-option list row that shows up to three legs. The
 * public constructor has mapBindings collect 23 views and passes them to RideItemBinding. setItem
 * stores the model, sets dirty bit 1 and requests a rebind. executeBindings then takes and clears
 * mDirtyFlags, reads the first, second and third Leg from the item, and writes their names,
 * descriptions, start drawables and visibilities into the detail texts and icons. Two
 * PositionClickListener instances send label taps back through onPositionClick to the item's map
 * actions.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.DashedLineView;
import com.selrobex.riderapp.dynamic.rideoption.list.items.FullRideInfoItem.FullRideInfoItemViewModel;
import com.selrobex.riderapp.dynamic.rideoption.time.Leg;
import com.selrobex.riderapp.dynamic.util.binding.TextViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RideOptionItemBinding extends RideItemBinding implements PositionClickListener.ClickCallback {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the ids of views that carry no binding expression to slots 16 to 22 of the bindings
     * array; the private constructor reads the guidelines, divider and indicator views from these
     * slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 2. Bit
     * 1 marks a new item and bit 2 marks a full invalidation.
     */
    private long mDirtyFlags = -1;

    /**
     * Root layout of the row, held here only so its tag can be cleared.
     */
    private final ConstraintLayout mboundView0;
    /**
     * Click listener with position 2, attached to fromLabel; mboundView3 below has position 1 and
     * is attached to toLabel.
     */
    private final View.OnClickListener mboundView11;
    private final View.OnClickListener mboundView3;

    static {
        sViewsWithIds.put(R.id.indicator_guideline, 16);
        sViewsWithIds.put(R.id.text_start_guideline, 17);
        sViewsWithIds.put(R.id.text_end_guideline, 18);
        sViewsWithIds.put(R.id.divider, 19);
        sViewsWithIds.put(R.id.pickup_indicator_view, 20);
        sViewsWithIds.put(R.id.pickup_dropoff_travel_indicator_view, 21);
        sViewsWithIds.put(R.id.dropoff_indicator_view, 22);
    }

    public RideOptionItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 23 is the highest slot used, 22, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private RideOptionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each array slot to the view type RideItemBinding expects at that parameter
        // position, so moving a slot here changes which view a field points at. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0, (TextView) bindings[10], (TextView) bindings[3], (ImageView) bindings[15], (View) bindings[19], (ImageView) bindings[22], (DashedLineView) bindings[14], (Guideline) bindings[16], (ImageView) bindings[12], (ImageView) bindings[21], (ImageView) bindings[20], (DashedLineView) bindings[13], (Guideline) bindings[18], (Guideline) bindings[17], (TextView) bindings[11], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[6]);
        // Clears the tags mapBindings used to locate the bound views, so the views keep no tag
        // once they are mapped.
        this.fromLabel.setTag(null);
        this.toLabel.setTag(null);
        this.fromIcon.setTag(null);
        this.dashedLineTop.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iconTop.setTag(null);
        this.dashedLineBottom.setTag(null);
        this.detailText1.setTag(null);
        this.detailText2.setTag(null);
        this.detailText3.setTag(null);
        this.detailText4.setTag(null);
        this.detailText5.setTag(null);
        this.detailText6.setTag(null);
        this.detailText7.setTag(null);
        this.detailText8.setTag(null);
        this.detailText9.setTag(null);
        setRootTag(root);
        // These positions, 1 and 2, are the cases that onPositionClick switches on.
        this.mboundView3 = new PositionClickListener(this, 1);
        this.mboundView11 = new PositionClickListener(this, 2);
        // Schedules the first pass, so the click listeners are attached even before setItem is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending bit 1. This is harmless because bit 2
            // also lies inside the mask 3 that executeBindings uses, so the item is still re-read.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one left by setItem, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setItem(FullRideInfoItemViewModel Item) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.item = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot and resets under the lock, so a setItem during the rest of this
            // method sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FullRideInfoItemViewModel item = this.item;
        String thirdFromAddressDescription = null;
        // Nonzero when bit 1 (new item) or bit 2 (full invalidation) is set; every text, drawable
        // and visibility write below depends on it.
        long dirtyFlags2 = dirtyFlags & 3;
        int thirdLegVisibility;
        int firstLegVisibility;
        int thirdLegDrawableRes;
        int firstLegDrawableRes;
        int secondLegDrawableRes;
        String thirdLegDescription;
        String firstLegDescription;
        String secondLegDescription;
        String thirdToAddressName;
        String thirdFromAddressName;
        String firstFromAddressName;
        String secondFromAddressDescription;
        String secondFromAddressName;
        if (dirtyFlags2 != 0) {
            Leg thirdLeg;
            Leg firstLeg;
            Leg secondLeg;
            // With a null item, both visibilities fall back to 0, the value of View.VISIBLE, and
            // all legs become null, so the row shows empty texts instead of hiding its views.
            if (item != null) {
                thirdLeg = item.getThirdLeg();
                thirdLegVisibility = item.getThirdLegVisibility();
                firstLegVisibility = item.getFirstLegVisibility();
                firstLeg = item.getFirstLeg();
                secondLeg = item.getSecondLeg();
            } else {
                thirdLeg = null;
                firstLeg = null;
                secondLeg = null;
                thirdLegVisibility = 0;
                firstLegVisibility = 0;
            }
            Leg.Location thirdToAddress;
            Leg.Location thirdFromAddress;
            if (thirdLeg != null) {
                thirdLegDrawableRes = thirdLeg.getDrawableRes();
                thirdToAddress = thirdLeg.getTo();
                thirdFromAddress = thirdLeg.getFrom();
            } else {
                thirdToAddress = null;
                thirdFromAddress = null;
                thirdLegDrawableRes = 0;
            }
            // getLegDescription is called even when a leg is null, which leaves it to the item to
            // decide what a missing leg reads as.
            if (item != null) {
                thirdLegDescription = item.getLegDescription(thirdLeg);
                firstLegDescription = item.getLegDescription(firstLeg);
                secondLegDescription = item.getLegDescription(secondLeg);
            } else {
                secondLegDescription = null;
                thirdLegDescription = null;
                firstLegDescription = null;
            }
            Leg.Location firstFromAddress;
            if (firstLeg != null) {
                firstFromAddress = firstLeg.getFrom();
                firstLegDrawableRes = firstLeg.getDrawableRes();
            } else {
                firstFromAddress = null;
                firstLegDrawableRes = 0;
            }
            Leg.Location secondFromAddress;
            if (secondLeg != null) {
                secondFromAddress = secondLeg.getFrom();
                secondLegDrawableRes = secondLeg.getDrawableRes();
            } else {
                secondFromAddress = null;
                secondLegDrawableRes = 0;
            }
            thirdToAddressName = thirdToAddress != null ? thirdToAddress.getName() : null;
            if (thirdFromAddress != null) {
                thirdFromAddressDescription = thirdFromAddress.getDescription();
                thirdFromAddressName = thirdFromAddress.getName();
            } else {
                thirdFromAddressName = null;
                thirdFromAddressDescription = null;
            }
            if (firstFromAddress != null) {
                firstFromAddressName = firstFromAddress.getName();
            } else {
                firstFromAddressName = null;
            }
            if (secondFromAddress != null) {
                secondFromAddressDescription = secondFromAddress.getDescription();
                secondFromAddressName = secondFromAddress.getName();
            } else {
                secondFromAddressDescription = null;
                secondFromAddressName = null;
            }
        } else {
            thirdFromAddressName = null;
            thirdLegDescription = null;
            firstFromAddressName = null;
            secondFromAddressDescription = null;
            secondFromAddressName = null;
            thirdToAddressName = null;
            firstLegDescription = null;
            secondLegDescription = null;
            thirdLegVisibility = 0;
            firstLegVisibility = 0;
            thirdLegDrawableRes = 0;
            firstLegDrawableRes = 0;
            secondLegDrawableRes = 0;
        }
        // The listeners depend only on bit 2, so they are attached at construction and after
        // invalidateAll, not on every setItem.
        if ((dirtyFlags & 2) != 0) {
            this.fromLabel.setOnClickListener(this.mboundView11);
            this.toLabel.setOnClickListener(this.mboundView3);
        }
        if (dirtyFlags2 != 0) {
            // The third leg's visibility drives fromLabel, fromIcon, dashedLineTop, detailText1
            // and detailText4, and the first leg's drives toLabel, iconTop, dashedLineBottom,
            // detailText5 and detailText8. The second-leg views detailText6, detailText7 and
            // detailText9 only get text and drawables here.
            this.fromLabel.setVisibility(thirdLegVisibility);
            this.toLabel.setVisibility(firstLegVisibility);
            this.fromIcon.setVisibility(thirdLegVisibility);
            this.dashedLineTop.setVisibility(thirdLegVisibility);
            this.iconTop.setVisibility(firstLegVisibility);
            this.dashedLineBottom.setVisibility(firstLegVisibility);
            TextViewBindingAdapter.setText(this.detailText1, thirdToAddressName);
            this.detailText1.setVisibility(thirdLegVisibility);
            TextViewBindingAdapter.setText(this.detailText2, thirdFromAddressDescription);
            TextViewBindingAdapter.setText(this.detailText3, thirdFromAddressName);
            TextViewBindingAdapter.setText(this.detailText4, thirdLegDescription);
            // When the third leg is missing, setStartDrawable receives drawable 0.
            TextViewBindings.setStartDrawable(this.detailText4, thirdLegDrawableRes);
            this.detailText4.setVisibility(thirdLegVisibility);
            TextViewBindingAdapter.setText(this.detailText5, firstFromAddressName);
            this.detailText5.setVisibility(firstLegVisibility);
            TextViewBindingAdapter.setText(this.detailText6, secondFromAddressDescription);
            TextViewBindingAdapter.setText(this.detailText7, secondFromAddressName);
            TextViewBindingAdapter.setText(this.detailText8, firstLegDescription);
            TextViewBindings.setStartDrawable(this.detailText8, firstLegDrawableRes);
            this.detailText8.setVisibility(firstLegVisibility);
            TextViewBindingAdapter.setText(this.detailText9, secondLegDescription);
            TextViewBindings.setStartDrawable(this.detailText9, secondLegDrawableRes);
        }
    }

    /**
     * Dispatches on the position id set in the constructor. Tapping toLabel arrives as 1 and calls
     * openFirstLegInMaps, and tapping fromLabel arrives as 2 and calls openThirdLegInMaps. With no
     * item set, or for any other position, the tap does nothing. The view argument is not used.
     */
    @Override
    public final void onPositionClick(int Position, View callbackArg_0) {
        boolean z = false;
        FullRideInfoItemViewModel fullRideInfoItemViewModel;
        switch (Position) {
            case 1:
                fullRideInfoItemViewModel = this.item;
                if (fullRideInfoItemViewModel != null) {
                    z = true;
                }
                if (z) {
                    fullRideInfoItemViewModel.openFirstLegInMaps();
                    return;
                }
                return;
            case 2:
                fullRideInfoItemViewModel = this.item;
                if (fullRideInfoItemViewModel != null) {
                    z = true;
                }
                if (z) {
                    fullRideInfoItemViewModel.openThirdLegInMaps();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
