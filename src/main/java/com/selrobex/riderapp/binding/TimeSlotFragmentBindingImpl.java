/*
 * Binds a time-slot picker layout to a TimeSlotPickerViewModel. The wheel gets the view model's
 * slot list and selected slot, and the confirm and cancel buttons call back through
 * PositionClickListener into onPositionClick. Changes the view model reports set bits in
 * mDirtyFlags. executeBindings takes and clears those bits under the lock before it touches any
 * view. Button listeners are attached only on a full invalidation, while any bit rebinds the
 * wheel.
 */
package com.selrobex.riderapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrobex.nikepicker.WheelView;
import com.selrobex.riderapp.R;
import com.selrobex.riderapp.dynamic.rideoption.binding.RideOptionBindings;
import com.selrobex.riderapp.dynamic.rideoption.list.TimeSlotPickerViewModel;
import com.selrobex.riderapp.dynamic.rideoption.time.RideTimeOption;
import com.selrobex.riderapp.views.listeners.PositionClickListener;

import java.util.List;

public class TimeSlotFragmentBindingImpl extends TimeSlotFragmentBinding implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title and both dividers have no binding expressions, so they are found by id and
        // placed in slots 4 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.top_divider, 5);
        sViewsWithIds.put(R.id.bottom_divider, 6);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public TimeSlotFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: root 0, the wheel 1, confirm 2, cancel 3, and the three id-only views 4 to
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TimeSlotFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[6]
            , (Button) bindings[3]
            , (Button) bindings[2]
            , (WheelView) bindings[1]
            , (TextView) bindings[4]
            , (View) bindings[5]
            );
        // Only the tagged views and the root need their binding tags cleared. Views located by id
        // were never tagged.
        this.cancelButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.confirmButton.setTag(null);
        this.timeWheel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback1 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-invalidate bit. Only it attaches the button listeners, and
                // it also lies inside mask 0xf, so the wheel is bound too.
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
            return false;
        }
    }

    @Override
    public void setViewModel(TimeSlotPickerViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The view model is observed at local slot 0, and bit 0x1 forces the wheel to rebind with
        // the new model's data.
        notifyPropertyChanged(119);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((TimeSlotPickerViewModel) object, fieldId);
    }
    private boolean onChangeViewModel(TimeSlotPickerViewModel ViewModel, int fieldId) {
        // Field ids map to their own bits: 0 to 0x1, 157 to 0x2 and 48 to 0x4. Any other id is
        // reported as unhandled and triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        if (fieldId == 157) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        TimeSlotPickerViewModel viewModel = mViewModel;
        List<RideTimeOption> timeSlots = null;
        // Mask 0xf covers every bit, so any change rereads both the slot list and the selection.
        // For example, dirtyFlags 0x4 from field 48 still rebinds the wheel with both values.
        long viewModelDirty = dirtyFlags & 0xfL;
        RideTimeOption selectedTimeSlot;
        // With no view model, bindWheel still runs on a change, but it gets null for both the list
        // and the selection.
        if (viewModelDirty != 0L && viewModel != null) {
            timeSlots = viewModel.getTimeSlots();
            selectedTimeSlot = viewModel.getSelectedTimeSlot();
        } else {
            selectedTimeSlot = null;
        }
        // The listeners are final fields, so attaching them once per full invalidation is enough.
        // A view-model change does not reattach them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.cancelButton.setOnClickListener(mCallback2);
            this.confirmButton.setOnClickListener(mCallback1);
        }
        if (viewModelDirty != 0L) {
            RideOptionBindings.bindWheel(this.timeWheel, timeSlots, selectedTimeSlot);
        }
    }
    // callback impl
    @Override
    public final void onPositionClick(int index, View callbackArg_0) {
        // Index 1 is the confirm button: it passes the wheel's current position to selectTimeSlot.
        // Index 2 is the cancel button: it calls onCancel. Either tap is ignored when there is no
        // view model.
        switch(index) {
            case 1: {
                TimeSlotPickerViewModel viewModel = mViewModel;
                if (viewModel != null && timeWheel != null) {
                    timeWheel.getSelectedItemPosition();
                    viewModel.selectTimeSlot(timeWheel.getSelectedItemPosition());
                }
                break;
            }
            case 2: {
                TimeSlotPickerViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onCancel();
                }
                break;
            }
            default:
                break;
        }
    }
}
