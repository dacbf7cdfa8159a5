/*
 * Binds a ride-info row to a BaseRideInfoItemViewModel. Setting the view model, or a change the
 * view model reports, sets bits in mDirtyFlags and requests a rebind. executeBindings then reads
 * those bits and clears them under the lock, works out the new values, and writes only the views
 * those bits cover. Bit 0x1 comes from a new view model or a whole-object change. Bit 0x2 comes
 * from field 8, and bit 0x4 from invalidateAll. Taps on the arrow and the minutes text come back
 * through onPositionClick, and both toggle the view model.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.list.items.BaseRideInfoItem;
import com.selrobex.riderapp.dynamic.rideoption.time.Commute;
import com.selrobex.riderapp.dynamic.rideoption.time.Leg;
import com.selrobex.riderapp.dynamic.rideoption.time.Legs;
import com.selrobex.riderapp.dynamic.util.binding.TextViewBindings;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

public class RideInfoItemBindingImpl extends RideInfoItemBinding implements PositionClickListener.ClickCallback {

    /**
     * Both are null, so mapBindings finds views only by their binding tags: there is no included
     * layout and no view located by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so a binding is pending even before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;
    /**
     * The two listeners are built once in the constructor. Each one reports its fixed index to
     * onPositionClick: 1 for the minutes text and 2 for the arrow.
     */
    private final View.OnClickListener mCallback1;

    public RideInfoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The eleven slots cover the root at index 0 and the ten tagged child views at indices 1
        // to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RideInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the view model, at slot 0, is
        // observed. The array indices are not in field order, so minutesText is slot 2 and
        // pickupLabelText is slot 1.
        super(bindingComponent, root, 1
            , (View) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[10]
            , (TextView) bindings[1]
            , (TextView) bindings[9]
            );
        // These calls clear the binding tags that mapBindings used to find each view, leaving each
        // view's tag free for other code.
        this.arrowView.setTag(null);
        this.minutesText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pickupTimeText.setTag(null);
        this.pickupIcon.setTag(null);
        this.tripTimeText.setTag(null);
        this.routeText.setTag(null);
        this.routeIcon.setTag(null);
        this.routeNameText.setTag(null);
        this.pickupLabelText.setTag(null);
        this.tripLabelText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        // Forces the first full bind, so the views show defaults or view-model values before any
        // setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags. Bit 0x4 is inside both masks that
                // executeBindings tests (0x7 and 0x5), so every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, whichever change set it.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(BaseRideInfoItem.BaseRideInfoItemViewModel ViewModel) {
        // Observes the new view model at local slot 0. That is why onFieldChange only accepts
        // localFieldId 0 and casts the object to the view-model type.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 falls inside mask 0x5, so a new view model rewrites every view, not only the
            // arrow rotation.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declared a single local field, so any other id is ignored and reported
        // as unhandled.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((BaseRideInfoItem.BaseRideInfoItemViewModel) object, fieldId);
    }
    private boolean onChangeViewModel(BaseRideInfoItem.BaseRideInfoItemViewModel ViewModel, int fieldId) {
        // Field id 0 reports the whole object as changed, so it is treated like setting a new view
        // model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        // flag 0x2 only rebinds the arrow rotation
        if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseRideInfoItem.BaseRideInfoItemViewModel viewModel = mViewModel;
        boolean hasOnToggle = false;
        // Masks 0x7 (any change) and 0x5 (full change) split the work. For example, if only field
        // 8 fires, dirtyFlags is 0x2: 0x2 & 0x7 is nonzero, but 0x2 & 0x5 is 0. Only the rotation
        // is recomputed and applied.
        long rotationDirty = dirtyFlags & 0x7L;
        int title;
        int firstLegVisibility;
        String thirdLegText;
        int secondLegDrawable;
        int thirdLegDrawable;
        String secondLegText;
        int firstLegDrawable;
        float arrowRotation;
        String pickupLabel;
        String tripLabel;
        int thirdLegVisibility;
        String firstLegText;
        String routeName;
        if (rotationDirty != 0L) {
            // This branch runs on bit 0x1 or 0x4, and it reads every value except the rotation
            // from the view model and its commute.
            if ((dirtyFlags & 0x5L) != 0L) {
                Commute commute;
                // With no view model, texts fall back to null and resource ids to 0. Visibilities
                // fall back to 0, which is View.VISIBLE, so the leg views stay shown.
                if (viewModel != null) {
                    hasOnToggle = viewModel.getHasOnToggle();
                    title = viewModel.getTitle();
                    firstLegVisibility = viewModel.getFirstLegVisibility();
                    thirdLegText = viewModel.getThirdLegText(getRoot().getContext());
                    commute = viewModel.getCommute();
                    secondLegText = viewModel.getSecondLegText(getRoot().getContext());
                    thirdLegVisibility = viewModel.getThirdLegVisibility();
                    firstLegText = viewModel.getFirstLegText(getRoot().getContext());
                } else {
                    hasOnToggle = false;
                    secondLegText = null;
                    firstLegText = null;
                    title = 0;
                    firstLegVisibility = 0;
                    thirdLegText = null;
                    commute = null;
                    thirdLegVisibility = 0;
                }
                String pickupAddressName;
                long durationMinutes;
                Legs legs;
                if (commute != null) {
                    pickupAddressName = commute.getPickupAddressName();
                    durationMinutes = commute.getDurationMinutes();
                    routeName = commute.getRouteName();
                    legs = commute.getLegs();
                } else {
                    durationMinutes = 0L;
                    legs = null;
                    pickupAddressName = null;
                    routeName = null;
                }
                // Both labels are formatted even when commute is null, using a null address name
                // and 0 minutes as the format arguments.
                pickupLabel = pickupLabelText.getResources().getString(R.string.ride_option_pickup_at, pickupAddressName);
                tripLabel = tripLabelText.getResources().getString(R.string.ride_option_x_min_trip, durationMinutes);
                Leg dropoffToDestination;
                Leg originToPickup;
                Leg pickupToDropoff;
                if (legs != null) {
                    pickupToDropoff = legs.getPickupToDropoff();
                    dropoffToDestination = legs.getDropoffToDestination();
                    originToPickup = legs.getOriginToPickup();
                } else {
                    dropoffToDestination = null;
                    originToPickup = null;
                    pickupToDropoff = null;
                }
                // A missing leg, or a missing legs object, gives drawable id 0 for that position.
                secondLegDrawable = pickupToDropoff != null ? pickupToDropoff.getDrawableRes() : 0;
                thirdLegDrawable = dropoffToDestination != null ? dropoffToDestination.getDrawableRes() : 0;
                if (originToPickup != null) {
                    firstLegDrawable = originToPickup.getDrawableRes();
                } else {
                    firstLegDrawable = 0;
                }
            } else {
                firstLegDrawable = 0;
                pickupLabel = null;
                tripLabel = null;
                secondLegDrawable = 0;
                thirdLegDrawable = 0;
                secondLegText = null;
                title = 0;
                firstLegVisibility = 0;
                thirdLegText = null;
                thirdLegVisibility = 0;
                firstLegText = null;
                routeName = null;
            }
            // The rotation is read whenever any bit in 0x7 is set. Without a view model it is 0.
            arrowRotation = ViewDataBinding.safeUnbox(Float.valueOf(viewModel != null ? viewModel.getArrowRotation() : 0.0F));
        } else {
            thirdLegVisibility = 0;
            firstLegDrawable = 0;
            firstLegText = null;
            routeName = null;
            secondLegDrawable = 0;
            thirdLegDrawable = 0;
            arrowRotation = 0.0F;
            secondLegText = null;
            title = 0;
            firstLegVisibility = 0;
            thirdLegText = null;
            pickupLabel = null;
            tripLabel = null;
        }
        // View.setRotation exists only from API 11, so older builds skip the arrow rotation.
        if (rotationDirty != 0L && getBuildSdkInt() >= 11) {
            this.arrowView.setRotation(arrowRotation);
        }
        // Listeners, texts, drawables and visibilities are written only on a full change, so a
        // rotation-only update leaves them as they were.
        if ((dirtyFlags & 0x5L) != 0L) {
            // ViewBindingAdapter.setOnClick installs the listener and sets clickable from
            // hasOnToggle. Without a view model, hasOnToggle is false.
            ViewBindingAdapter.setOnClick(this.arrowView, mCallback2, hasOnToggle);
            this.minutesText.setText(title);
            ViewBindingAdapter.setOnClick(this.minutesText, mCallback1, hasOnToggle);
            TextViewBindings.setStartDrawable(this.pickupTimeText, secondLegDrawable);
            TextViewBindingAdapter.setText(this.pickupTimeText, secondLegText);
            this.pickupIcon.setVisibility(thirdLegVisibility);
            TextViewBindings.setStartDrawable(this.tripTimeText, thirdLegDrawable);
            TextViewBindingAdapter.setText(this.tripTimeText, thirdLegText);
            this.tripTimeText.setVisibility(thirdLegVisibility);
            TextViewBindings.setStartDrawable(this.routeText, firstLegDrawable);
            TextViewBindingAdapter.setText(this.routeText, firstLegText);
            this.routeText.setVisibility(firstLegVisibility);
            this.routeIcon.setVisibility(firstLegVisibility);
            TextViewBindingAdapter.setText(this.routeNameText, routeName);
            TextViewBindingAdapter.setText(this.pickupLabelText, pickupLabel);
            TextViewBindingAdapter.setText(this.tripLabelText, tripLabel);
        }
    }
    // callback impl
    @Override
    public final void onPositionClick(int index, View callbackArg_0) {
        // Index 1 (minutes text) and index 2 (arrow) both call invokeOnToggle, so either tap has
        // the same effect. With no view model, the tap is ignored.
        switch(index) {
            case 1: {
                BaseRideInfoItem.BaseRideInfoItemViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.invokeOnToggle();
                }
                break;
            }
            case 2: {
                BaseRideInfoItem.BaseRideInfoItemViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.invokeOnToggle();
                }
                break;
            }
            default:
                break;
        }
    }
}
